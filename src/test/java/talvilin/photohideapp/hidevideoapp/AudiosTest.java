/*
 * Drives the audio vault end to end under Robolectric, with the device played by Device. The first
 * test creates a folder, hides two of three audio files, and then recovers one and deletes the
 * other. The second covers two files with the same name, a copy that fails, and recovery into a
 * folder that already holds a file of the same name.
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

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudiosTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void createFolderHideAudiosThenRecoverAndDelete() throws Exception {
        Activity folders = open(login("1234"), R.id.audios);
        // null keeps the suggestion, which is "(1)" in an empty vault.
        assertEquals("New Folder (1)", createFolder(folders, null));
        assertEquals(Arrays.asList("New Folder (1)"), list(vault(".Audios")));

        File a = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/a.mp3");
        File b = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Download/b.mp3");
        File c = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/c.mp3");
        // The new folder is the only tile, so it is at position 0.
        tap(folders, 0);
        Activity audios = open(next(folders), R.id.lock);
        // All three files are listed, even though they come from two directories.
        assertEquals(3, grid(audios).getAdapter().getCount());
        audios.findViewById(R.id.lock).performClick();
        // Locking with nothing selected only shows a toast and keeps the screen open.
        assertEquals("Select File ", toast());
        assertFalse(audios.isFinishing());
        // Rows come newest first, so 0 is c and 2 is a, and b at position 1 stays on the device.
        tap(audios, 0, 2);
        audios.findViewById(R.id.lock).performClick();
        assertEquals("File(s) are Secured", toast());
        assertTrue(audios.isFinishing());
        // Each hidden file keeps its name with ".lock" added, and the original is removed.
        assertEquals(Arrays.asList("a.mp3.lock", "c.mp3.lock"), list(vault(".Audios/New Folder (1)")));
        assertTrue(b.exists());
        assertFalse(a.exists() || c.exists());

        // Reopens the same vault folder from the list that is still running.
        tap(folders, 0);
        recoverFirstDeleteOther(next(folders));
    }

    // A copy that fails (the name is too long for ".lock") keeps its original; same names take a number
    @Test
    public void lockKeepsEveryFileAndRecoverTakesAnyName() throws Exception {
        Activity folders = open(login("1234"), R.id.audios);
        createFolder(folders, null);
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/a.mp3");
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Download/a.mp3");
        // The name is 251 c's plus ".mp3", 255 characters, and adding ".lock" makes 260.
        File c = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/" + "c".repeat(251) + ".mp3");
        tap(folders, 0);
        Activity audios = open(next(folders), R.id.lock);
        // Positions 0, 1 and 2 are the long c, Download/a and Music/a.
        tap(audios, 0, 1, 2);
        audios.findViewById(R.id.lock).performClick();
        assertEquals("Error while moving file", toast());
        assertTrue(c.exists());
        File folder = vault(".Audios/New Folder (1)");
        // The second a.mp3 to arrive takes the "1_" prefix.
        assertEquals(Arrays.asList("1_a.mp3.lock", "a.mp3.lock"), list(folder));
        // Device.media writes each file's relative path as its content, so this shows the prefixed
        // copy came from Music.
        assertEquals("Music/a.mp3", new String(Files.readAllBytes(new File(folder, "1_a.mp3.lock").toPath())));

        File recovered = new File(root, "DCIM/HiddenTouch");
        recovered.mkdir();
        // A file of the same name already waits in the recovery folder.
        Files.write(new File(recovered, "a.mp3").toPath(), "old".getBytes());
        new File(folder, "Sub").mkdir();
        // Four entries: the old a.mp3, Sub, and the two recovered files under names that do not
        // overwrite it.
        assertEquals(4, recoverAll(folders).size());
        assertEquals(0, folder.list().length);
        assertTrue(new File(recovered, "Sub").isDirectory());
        assertEquals("old", new String(Files.readAllBytes(new File(recovered, "a.mp3").toPath())));
    }
}
