/*
 * Describes one tile: the path it stands for, whether that path is a directory, whether it is
 * selected in edit mode, and a second string set by its owner. Device.path reads getPath to find
 * which file a tile holds.
 */
package talvilin.photohideapp.hidevideoapp.Model;

import android.graphics.Bitmap;

/**
 * One grid tile: a file or a folder of a vault, or a device file. firstFile is the file a folder
 * tile shows (or an audio's display name); it is "" until set, so new File(getFirstFile()) holds.
 */
public class GridViewItem {
    private String path;
    private boolean isDirectory;
    private boolean selected = false;
    private String firstFile = "";

    /**
     * The Bitmap argument is not stored; a tile keeps only its path and kind.
     */
    public GridViewItem(String path, boolean isDirectory, Bitmap image) {
        this.path = path;
        this.isDirectory = isDirectory;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFirstFile() {
        return firstFile;
    }

    public void setFirstFile(String firstFile) {
        this.firstFile = firstFile;
    }
}
