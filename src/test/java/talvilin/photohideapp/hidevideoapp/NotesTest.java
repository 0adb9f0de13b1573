/*
 * Runs one long scenario on the notes screens. Three notes are saved from the editor, the first is
 * reopened and changed, and notes are then removed in edit mode: by tapping, after Up clears a
 * selection, and by select-all. Every step reopens the list from the same home screen and checks
 * the stored texts through LoginTest.notes, so each expected list depends on what earlier steps
 * left behind.
 */
package talvilin.photohideapp.hidevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvilin.photohideapp.hidevideoapp.Device.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import talvilin.photohideapp.hidevideoapp.Classes.Note;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void addUpdateSelectAndDeleteNotes() {
        HomeActivity home = login("1234");
        open(home, R.id.notes);
        // With nothing saved yet, opening the list gives this toast.
        assertEquals("No Note(s) Added yet", toast());
        for (String text : new String[]{"Milk", "Bread", "Tea"}) {
            // The list's lock control opens an empty editor, and on the editor the same id saves
            // the note and must finish the screen.
            Activity editor = open(open(home, R.id.notes), R.id.lock);
            ((EditText) editor.findViewById(R.id.note)).setText(text);
            editor.findViewById(R.id.lock).performClick();
            assertTrue(editor.isFinishing());
        }

        Activity notes = open(home, R.id.notes);
        // Notes keep their saving order, so index 0 is Milk, and tapping a saved note opens it
        // with its date row visible.
        tap(notes, 0);
        Activity editor = next(notes);
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llt_date).getVisibility());
        assertEquals(today, ((TextView) editor.findViewById(R.id.date)).getText().toString());
        assertEquals("Milk", ((EditText) editor.findViewById(R.id.note)).getText().toString());
        ((EditText) editor.findViewById(R.id.note)).setText("Milk and eggs");
        editor.findViewById(R.id.lock).performClick();
        assertEquals("Note Updated", toast());
        // An update replaces the text in place, leaving the order unchanged.
        assertEquals(Arrays.asList("Milk and eggs", "Bread", "Tea"), LoginTest.notes(home));
        assertEquals(today, ((Note) grid(open(home, R.id.notes)).getAdapter().getItem(0)).getDate());

        notes = open(home, R.id.notes);
        notes.findViewById(R.id.edit).performClick();
        // Index 2 is tapped twice, which selects and then clears it, so only Bread at index 1 is
        // deleted.
        tap(notes, 1, 2, 2);
        notes.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("Milk and eggs", "Tea"), LoginTest.notes(home));

        // Up drops the selection, so only the note selected afterwards is deleted
        notes = open(home, R.id.notes);
        notes.findViewById(R.id.edit).performClick();
        tap(notes, 0);
        shadowOf(notes).clickMenuItem(android.R.id.home);
        notes.findViewById(R.id.edit).performClick();
        // After Bread's removal, index 1 is Tea, which is why Milk and eggs remains.
        tap(notes, 1);
        notes.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("Milk and eggs"), LoginTest.notes(home));

        notes = open(home, R.id.notes);
        notes.findViewById(R.id.edit).performClick();
        notes.findViewById(R.id.selectall).performClick();
        notes.findViewById(R.id.delete).performClick();
        assertEquals("No Note(s) Added yet", toast());
        assertEquals(Collections.emptyList(), LoginTest.notes(home));
    }
}
