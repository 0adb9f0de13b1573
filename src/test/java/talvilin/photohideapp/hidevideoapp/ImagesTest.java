/*
 * Drives the image vault end to end: creating folders through the dialog, choosing a device
 * bucket, hiding selected images, and recovering or deleting them. The second test removes the
 * vault folder while the picker is open and gives one image a name too long to take ".lock", then
 * checks that locking recreates the folder, keeps the failed original, and that recovery brings a
 * subfolder out as well.
 */
package talvilin.photohideapp.hidevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvilin.photohideapp.hidevideoapp.Device.*;

import android.app.Activity;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import talvilin.photohideapp.hidevideoapp.Model.FolderModel;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void createFolderHideImagesThenRecoverAndDelete() throws Exception {
        Activity folders = open(login("1234"), R.id.images);
        // A blank name is refused and the dialog stays open, so no folder is made.
        assertEquals("New Folder (1)", createFolder(folders, " "));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This accepts "New Folder (1)", so the next suggestion is "(2)", which is then replaced
        // with Trip.
        createFolder(folders, null);
        assertEquals("New Folder (2)", createFolder(folders, "Trip"));
        assertEquals(Arrays.asList("New Folder (1)", "Trip"), list(vault(".Images")));

        File a = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg");
        File b = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/b.jpg");
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Saved/s.png");
        File c = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/c.jpg");
        // The tile position is taken from File.list order, unsorted.
        tap(folders, Arrays.asList(vault(".Images").list()).indexOf("Trip"));
        Activity folder = next(folders);
        Activity buckets = open(folder, R.id.lock);
        // Camera comes first because its c.jpg is the newest row; Saved is the second tile.
        FolderModel camera = (FolderModel) grid(buckets).getAdapter().getItem(0);
        assertEquals(2, grid(buckets).getAdapter().getCount());
        assertEquals("Camera", camera.getBucketName());
        assertEquals(3, camera.getCount());
        assertEquals(c.getPath(), camera.getFirstImage());
        tap(buckets, 0);
        Activity images = next(buckets);
        // The bucket screen finishes once a bucket is picked.
        assertTrue(buckets.isFinishing());

        images.findViewById(R.id.lock).performClick();
        assertEquals("Select Image", toast());
        assertFalse(images.isFinishing());
        // Newest first, 0 is c, 1 is b and 2 is a. The taps turn c on, a on, b on, and then a off
        // again, so b and c are locked and a stays.
        tap(images, 0, 2, 1, 2);
        images.findViewById(R.id.lock).performClick();
        assertEquals("Images secured", toast());
        assertTrue(images.isFinishing());
        assertEquals(Arrays.asList("b.jpg.lock", "c.jpg.lock"), list(vault(".Images/Trip")));
        assertTrue(a.exists());
        assertFalse(b.exists() || c.exists());

        tap(folders, Arrays.asList(vault(".Images").list()).indexOf("Trip"));
        recoverFirstDeleteOther(next(folders));
    }

    // The vault folder went missing meanwhile, and one image's name is too long for ".lock"
    @Test
    public void lockMakesTheFolderKeepsUncopiedImagesAndRecoverTakesSubfolders() throws Exception {
        Activity folders = open(login("1234"), R.id.images);
        createFolder(folders, "Trip");
        File a = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg");
        // 251 b's plus ".jpg" is 255 characters, so adding ".lock" makes the name too long.
        File b = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/" + "b".repeat(251) + ".jpg");
        tap(folders, 0);
        Activity buckets = open(next(folders), R.id.lock);
        // Removes the vault folder while the picker is already open.
        assertTrue(vault(".Images/Trip").delete());
        tap(buckets, 0);
        Activity images = next(buckets);
        // The long b is the newer file, so it is at 0 and a is at 1.
        tap(images, 0, 1);
        images.findViewById(R.id.lock).performClick();
        assertEquals("Error while moving file", toast());
        assertTrue(b.exists());
        assertFalse(a.exists());
        assertEquals(Arrays.asList("a.jpg.lock"), list(vault(".Images/Trip")));

        new File(vault(".Images/Trip"), "Sub").mkdir();
        // Recovery drops ".lock" and brings the subfolder out too.
        assertEquals(Arrays.asList("Sub", "a.jpg"), recoverAll(folders));
    }
}
