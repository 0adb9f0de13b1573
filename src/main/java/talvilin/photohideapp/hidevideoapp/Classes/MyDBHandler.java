/*
 * Keeps notes in SQLite through SQLiteOpenHelper, with two tables of identical shape created
 * together. Each public method passes its table name to one of four private helpers. Each helper
 * opens the database, runs one statement and closes it again, so no connection is held between
 * calls and every call reopens it.
 */
package talvilin.photohideapp.hidevideoapp.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The notes database. The real notes and the fake login's notes are two tables of the same shape;
 * the *Fake* methods work on the second. The callers pass no name, so the file name is fixed here
 * and the notes outlive each handler.
 */
public class MyDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notesDB.db";
    private static final String TABLE_NOTES = "Notes";
    private static final String TABLE_FAKE_NOTES = "FakeNotes";
    private static final String COLUMN_ID = "NoteID";
    private static final String COLUMN_DESCRIPTION = "Description";
    private static final String COLUMN_DATE = "Date";

    public MyDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name argument is ignored, so every handler opens the same file; the version is
        // passed through.
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_NOTES, TABLE_FAKE_NOTES}) {
            // With AUTOINCREMENT, ids are never reused after a delete, and each table keeps its
            // own counter.
            db.execSQL("CREATE TABLE " + table + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_DESCRIPTION + " TEXT, " + COLUMN_DATE + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }

    public void addHandler(Note note) {
        add(TABLE_NOTES, note);
    }

    public void addFakeHandler(Note note) {
        add(TABLE_FAKE_NOTES, note);
    }

    public List<Note> loadHandler() {
        return load(TABLE_NOTES);
    }

    public List<Note> loadFakeHandler() {
        return load(TABLE_FAKE_NOTES);
    }

    public boolean updateHandler(Note note) {
        return update(TABLE_NOTES, note);
    }

    public boolean updateFakeHandler(Note note) {
        return update(TABLE_FAKE_NOTES, note);
    }

    public void deleteHandler(int id) {
        delete(TABLE_NOTES, id);
    }

    public void deleteFakeHandler(int id) {
        delete(TABLE_FAKE_NOTES, id);
    }

    // New notes get the date of the day
    private void add(String table, Note note) {
        // The note's id and date are ignored here: SQLite assigns the id and the date is set from
        // the clock.
        ContentValues values = new ContentValues();
        values.put(COLUMN_DESCRIPTION, note.getDescription());
        // The date is stored as text in the day/month/year pattern, formatted for the default
        // locale.
        values.put(COLUMN_DATE, new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()));
        SQLiteDatabase db = getWritableDatabase();
        // The result of insert is discarded, so a failed insert goes unnoticed.
        db.insert(table, null, values);
        db.close();
    }

    private List<Note> load(String table) {
        List<Note> notes = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // There is no ORDER BY, so the notes come back in whatever order SQLite returns them.
        Cursor cursor = db.query(table, new String[]{COLUMN_ID, COLUMN_DESCRIPTION, COLUMN_DATE}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Note note = new Note();
            // The indexes follow the column array in the query above.
            note.setId(cursor.getInt(0));
            note.setDescription(cursor.getString(1));
            note.setDate(cursor.getString(2));
            notes.add(note);
        }
        cursor.close();
        db.close();
        return notes;
    }

    private boolean update(String table, Note note) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DESCRIPTION, note.getDescription());
        values.put(COLUMN_DATE, note.getDate());
        SQLiteDatabase db = getWritableDatabase();
        // Rows are matched by id alone. The note's date is written back as it is, so it should be
        // a note read by load, which carries both the id and the stored date.
        int rows = db.update(table, values, COLUMN_ID + " = ?", new String[]{String.valueOf(note.getId())});
        db.close();
        // Returns false when no row has that id, for example after the note was deleted.
        return rows > 0;
    }

    private void delete(String table, int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting an id that is not there changes nothing and raises no error.
        db.delete(table, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
