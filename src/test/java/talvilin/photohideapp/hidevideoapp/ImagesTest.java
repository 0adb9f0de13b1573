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
        assertEquals("New Folder (1)", createFolder(folders, " "));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        createFolder(folders, null);
        assertEquals("New Folder (2)", createFolder(folders, "Trip"));
        assertEquals(Arrays.asList("New Folder (1)", "Trip"), list(vault(".Images")));

        File a = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg");
        File b = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/b.jpg");
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Saved/s.png");
        File c = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/c.jpg");
        tap(folders, Arrays.asList(vault(".Images").list()).indexOf("Trip"));
        Activity folder = next(folders);
        Activity buckets = open(folder, R.id.lock);
        FolderModel camera = (FolderModel) grid(buckets).getAdapter().getItem(0);
        assertEquals(2, grid(buckets).getAdapter().getCount());
        assertEquals("Camera", camera.getBucketName());
        assertEquals(3, camera.getCount());
        assertEquals(c.getPath(), camera.getFirstImage());
        tap(buckets, 0);
        Activity images = next(buckets);
        assertTrue(buckets.isFinishing());

        images.findViewById(R.id.lock).performClick();
        assertEquals("Select Image", toast());
        assertFalse(images.isFinishing());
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
}
