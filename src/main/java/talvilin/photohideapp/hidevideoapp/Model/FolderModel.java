/*
 * Holds one media folder's bucket name, first-item path (the thumbnail source), folder path and
 * item count. The fields are public and also reachable through getters and setters, so both routes
 * read and write the same values.
 */
package talvilin.photohideapp.hidevideoapp.Model;

public class FolderModel {
    public String BucketName,FirstImage,Path;
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return BucketName;
    }

    public String getFirstImage() {
        return FirstImage;
    }

    public String getPath() {
        return Path;
    }

    public void setBucketName(String bucketName) {
        this.BucketName = bucketName;
    }

    public void setFirstImage(String firstImage) {
        this.FirstImage = firstImage;
    }

    public void setPath(String path) {
        this.Path = path;
    }
}
