/*
 * Checks the login rules through the screens. The first password that is entered is saved and
 * opens the real vault, and any other password opens the fake one. The image folders and notes
 * made in each vault stay apart, and an empty password is refused.
 */
package talvilin.photohideapp.hidevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talvilin.photohideapp.hidevideoapp.Device.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.Classes.Note;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void firstPasswordIsSavedAndOpensRealVaultAnyOtherTheFakeOne() {
        // Saves "1234", so later logins compare against it.
        useVault(login("1234"), "First");
        useVault(login("1234"), "Saved");
        // "0000" differs from the saved password, so its folder goes under FakeImages and its note
        // into the fake table.
        useVault(login("0000"), "Other");
        assertEquals(Arrays.asList("First", "Saved"), list(vault(".Images")));
        assertEquals(Arrays.asList("Other"), list(vault("FakeImages")));
        // Each login sees only the notes of its own table.
        assertEquals(Arrays.asList("First", "Saved"), notes(login("1234")));
        assertEquals(Arrays.asList("Other"), notes(login("0000")));
    }

    @Test
    public void emptyPasswordIsRefused() {
        Activity login = launch();
        // The password field starts empty.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter Password", toast());
        // No intent was queued, so no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    // Creates an image folder and a note of this name from the home screen
    private void useVault(HomeActivity home, String name) {
        createFolder(open(home, R.id.images), name);
        // On the notes list the lock button opens the editor, and on the editor it saves the text
        // typed into R.id.note.
        Activity note = open(open(home, R.id.notes), R.id.lock);
        ((EditText) note.findViewById(R.id.note)).setText(name);
        note.findViewById(R.id.lock).performClick();
    }

    static List<String> notes(HomeActivity home) {
        // The grid follows the order in which the notes were loaded.
        GridView grid = grid(open(home, R.id.notes));
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            notes.add(((Note) grid.getAdapter().getItem(i)).getDescription());
        }
        return notes;
    }
}
