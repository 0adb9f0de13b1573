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
        assertEquals("New Folder (1)", createFolder(folders, null));
        assertEquals(Arrays.asList("New Folder (1)"), list(vault(".Audios")));

        File a = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/a.mp3");
        File b = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Download/b.mp3");
        File c = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/c.mp3");
        tap(folders, 0);
        Activity audios = open(next(folders), R.id.lock);
        assertEquals(3, grid(audios).getAdapter().getCount());
        audios.findViewById(R.id.lock).performClick();
        assertEquals("Select File ", toast());
        assertFalse(audios.isFinishing());
        tap(audios, 0, 2);
        audios.findViewById(R.id.lock).performClick();
        assertEquals("File(s) are Secured", toast());
        assertTrue(audios.isFinishing());
        assertEquals(Arrays.asList("a.mp3.lock", "c.mp3.lock"), list(vault(".Audios/New Folder (1)")));
        assertTrue(b.exists());
        assertFalse(a.exists() || c.exists());

        tap(folders, 0);
        recoverFirstDeleteOther(next(folders));
    }
}
