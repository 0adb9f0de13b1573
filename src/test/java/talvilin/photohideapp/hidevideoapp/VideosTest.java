/*
 * Tests hiding videos into vault folders under Robolectric: a folder is created, a Movies bucket
 * is picked from the device media, and the selected videos are locked, which moves each one into
 * the folder with ".lock" appended and deletes the original. Logging in with "0000" after "1234"
 * leads to FakeVideos, and the "1234" login alone leads to .Videos. Further checks cover a failed
 * move, loader reuse when screens reopen, recovery of files and subfolders, and the frame shown on
 * a hidden video's tile.
 */
package talvilin.photohideapp.hidevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvilin.photohideapp.hidevideoapp.Device.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import talvilin.photohideapp.hidevideoapp.Model.FolderModel;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void setUp() {
        start();
    }

    // After a fake login, so in FakeVideos
    @Test
    public void createFolderHideVideosThenRecoverAndDelete() throws Exception {
        login("1234");
        Activity folders = open(login("0000"), R.id.videos);
        // New folders are named with a counter starting at 1.
        assertEquals("New Folder (1)", createFolder(folders, null));
        assertEquals(Arrays.asList("New Folder (1)"), list(vault("FakeVideos")));

        // The image under DCIM/Camera must not appear, so only the Movies bucket is listed.
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg");
        File a = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/a.mp4");
        File b = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/b.mp4");
        tap(folders, 0);
        Activity folder = next(folders);
        Activity buckets = open(folder, R.id.lock);
        assertEquals("Movies", ((FolderModel) grid(buckets).getAdapter().getItem(0)).getBucketName());
        assertEquals(1, grid(buckets).getAdapter().getCount());
        tap(buckets, 0);
        Activity videos = next(buckets);
        // Back finishes the video list and starts the bucket list again, which must still show
        // Movies.
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
        buckets = next(videos);
        assertEquals("Movies", ((FolderModel) grid(buckets).getAdapter().getItem(0)).getBucketName());
        tap(buckets, 0);
        videos = next(buckets);

        // Locking with no video selected is refused with this toast.
        videos.findViewById(R.id.lock).performClick();
        assertEquals("Select Video", toast());
        tap(videos, 0, 1);
        videos.findViewById(R.id.lock).performClick();
        assertEquals("Files Saved", toast());
        assertEquals(Arrays.asList("a.mp4.lock", "b.mp4.lock"), list(vault("FakeVideos/New Folder (1)")));
        assertFalse(a.exists() || b.exists());

        tap(folders, 0);
        recoverFirstDeleteOther(next(folders));
    }

    // One video's name is too long for ".lock"; reopened video screens start no new loader
    @Test
    public void lockKeepsUncopiedVideosAndRecoverTakesSubfolders() throws Exception {
        HomeActivity home = login("1234");
        Activity folders = open(home, R.id.videos);
        createFolder(folders, null);
        File a = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/a.mp4");
        // 251 b's plus ".mp4" make a 255-character name, and ".lock" brings it to 260, past the
        // usual 255-byte file name limit, so that copy fails while a.mp4 still moves.
        File b = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/" + "b".repeat(251) + ".mp4");
        tap(folders, 0);
        Activity folder = next(folders);
        Activity buckets = open(folder, R.id.lock);
        // Opening the folder and bucket screens again from the same home must not add a Picasso
        // dispatcher thread.
        long loaders = loaders();
        Activity again = open(home, R.id.videos);
        tap(again, 0);
        open(next(again), R.id.lock);
        assertEquals(loaders, loaders());
        tap(buckets, 0);
        Activity videos = next(buckets);
        tap(videos, 0, 1);
        videos.findViewById(R.id.lock).performClick();
        assertEquals("Error while moving file", toast());
        assertTrue(b.exists());
        assertFalse(a.exists());
        assertEquals(Arrays.asList("a.mp4.lock"), list(vault(".Videos/New Folder (1)")));

        // Recovery is expected to bring back the subfolder as well and drop the ".lock" suffix.
        new File(vault(".Videos/New Folder (1)"), "Sub").mkdir();
        assertEquals(Arrays.asList("Sub", "a.mp4"), recoverAll(folders));
    }

    /**
     * Counts live threads named Picasso-Dispatcher, which Picasso starts once per instance, as a
     * measure of how many loaders exist.
     */
    static long loaders() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void hiddenVideoTileShowsAFrameOfTheVideo() throws Exception {
        File video = vault(".Videos/Clips/a.mp4.lock");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // The shadow retriever answers only for this path: a 64 by 64 video of 1000 ms, with a
        // frame at 500000 µs, its midpoint.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        Activity folders = open(login("1234"), R.id.videos);
        tap(folders, 0);
        GridView grid = grid(next(folders));
        ImageView tile = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView);
        // Polls up to 200 times, each time sleeping 20 ms for background work and running the main
        // looper 250 ms ahead, until the tile holds the 64-pixel frame scaled to 300 pixels wide.
        for (int i = 0; i < 200 && ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth() != 300; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(300, ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());
    }
}
