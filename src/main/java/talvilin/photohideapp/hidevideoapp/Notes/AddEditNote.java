/*
 * Creates a new note or edits an existing one, chosen by the boolean "isUpdate" intent extra. For
 * an edit, init copies the "note", "date" and "id" extras into the views and Note_ID before any
 * click can arrive. The save view (id lock) then sends the trimmed text to MyDBHandler through
 * addNote or UpdateNote. Each of those picks the fake or normal handler method from
 * Preference.getFakeLogin() and closes the screen when the call goes through.
 */
package talvilin.photohideapp.hidevideoapp.Notes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvilin.photohideapp.hidevideoapp.Classes.MyDBHandler;
import talvilin.photohideapp.hidevideoapp.Classes.Note;
import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.R;

public class AddEditNote extends AppCompatActivity implements View.OnClickListener {

    ImageView Save, Edit, Delete, Recover, SelectAll;
    Toolbar toolbar;
    EditText NoteText;
    TextView Date;
    /**
     * Read once in init from the intent, defaulting to false; onClick uses it to choose between
     * adding and updating.
     */
    Boolean isUpdate;
    /**
     * Stays 0 for a new note; for an edit it comes from the "id" extra, which also defaults to 0
     * if absent.
     */
    int Note_ID = 0;
    LinearLayout Llt_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_note);

        init();

        // Only the save view gets a listener here, and onClick acts only on its id.
        Save.setOnClickListener(this);

    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Date = findViewById(R.id.date);
        Llt_date = findViewById(R.id.llt_date);
        NoteText = findViewById(R.id.note);
        Save = findViewById(R.id.lock);
        Edit = findViewById(R.id.edit);
        Delete = findViewById(R.id.delete);
        SelectAll = findViewById(R.id.selectall);

        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        // The date row is shown only when editing, since a new note has no date to display yet.
        if (isUpdate) {
            getSupportActionBar().setTitle("Update Note");
            Llt_date.setVisibility(View.VISIBLE);
            NoteText.setText(getIntent().getStringExtra("note"));
            Date.setText(getIntent().getStringExtra("date"));
            Note_ID = getIntent().getIntExtra("id", 0);
        } else {
            getSupportActionBar().setTitle("New Note");
        }

    }

    private void addNote() {
        MyDBHandler dbHandler = new MyDBHandler(this, null, null, 1);

        Note note = new Note();
        // Only the description is filled in; this method sets no date or id on the new Note.
        note.setDescription(NoteText.getText().toString().trim());

        if (Preference.getFakeLogin())
            dbHandler.addFakeHandler(note);
        else
            dbHandler.addHandler(note);

        // finish() only schedules the screen's end, so the toast after it is still shown.
        finish();
        Toast.makeText(this, "Note Added Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock) {
            if (isUpdate) {
                UpdateNote();
            } else {
                addNote();
            }
        }
    }

    private void UpdateNote() {

        MyDBHandler dbHandler = new MyDBHandler(this, null, null, 1);

        Note note = new Note();
        note.setDescription(NoteText.getText().toString().trim());
        // The date sent back is the unchanged text of the date view, which holds the "date" extra.
        note.setDate(Date.getText().toString().trim());
        note.setId(Note_ID);

        // If the update call returns false, the screen stays open and no message appears.
        if (Preference.getFakeLogin()) {
            if (dbHandler.updateFakeHandler(note)) {
                finish();
                Toast.makeText(this, "Note Updated", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (dbHandler.updateHandler(note)) {
                finish();
                Toast.makeText(this, "Note Updated", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
