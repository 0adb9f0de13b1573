/*
 * Plays the device for the tests and walks the screens as a user would. start() must run before
 * each test: it prepares the external storage, registers Picasso's provider and puts Media in
 * place of MediaStore, and it clears rows, which is static and would otherwise carry over from
 * earlier tests. Every screen helper performs a click and then builds, through next(), the
 * activity that the click started, so tests follow the app's real intents and extras.
 */
package talvilin.photohideapp.hidevideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;

/**
 * Plays the device for the tests (storage, MediaStore rows, Picasso's provider) and walks the
 * screens as a person would.
 */
public class Device {
    /**
     * Set by start(); every path helper resolves against it.
     */
    static File root;

    public static void installPicasso() {
        // Registers Picasso's own provider under the app package's authority, so code that uses
        // Picasso's default instance can run.
        Robolectric.setupContentProvider(PicassoProvider.class, "talvilin.photohideapp.hidevideoapp.com.squareup.picasso");
    }

    // A phone's storage has Android/data and DCIM
    public static void start() {
        installPicasso();
        // The storage is reported as mounted before its directory is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        new File(root, "Android/data").mkdirs();
        new File(root, "DCIM").mkdirs();
        Media.rows.clear();
        // Queries to MediaStore's authority reach Media from now on.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    // The launcher activity of the manifest
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("talvilin.photohideapp.hidevideoapp");
        // Starts the activity that the manifest declares as the launcher, with the full lifecycle.
        return start(intent);
    }

    public static HomeActivity login(String password) {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // A password that differs from the saved one still reaches the home screen, in the fake
        // vault.
        return next(login);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component. The cast is unchecked, so a wrong T
            // fails with ClassCastException where the result is used.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the lifecycle up to a resumed, visible activity.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // The screen that the given one started last
    public static <T extends Activity> T next(Activity from) {
        // If no activity was started, the intent is null and start() throws a
        // NullPointerException.
        return start(shadowOf(from).getNextStartedActivity());
    }

    public static <T extends Activity> T open(Activity from, int button) {
        from.findViewById(button).performClick();
        return next(from);
    }

    public static GridView grid(Activity screen) {
        return screen.findViewById(R.id.gridView);
    }

    public static void tap(Activity screen, int... positions) {
        GridView grid = grid(screen);
        for (int position : positions) {
            // Each tap builds a fresh row view and passes the position as both the position and
            // the id.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
    }

    public static String path(Activity screen, int position) {
        // Works only for grids whose items are GridViewItem.
        return ((GridViewItem) grid(screen).getAdapter().getItem(position)).getPath();
    }

    // Submits the new-folder dialog with the given name (null keeps the suggested one); returns the suggestion
    public static String createFolder(Activity screen, String name) {
        // On a vault folder list, the lock button opens the new-folder dialog.
        screen.findViewById(R.id.lock).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input);
        String suggested = input.getText().toString();
        if (name != null) {
            input.setText(name);
        }
        // A refused name leaves the dialog showing, as ImagesTest checks with a blank name.
        dialog.findViewById(R.id.submit).performClick();
        return suggested;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static File vault(String path) {
        // Vaults live under Android/data/ followed by the app package.
        return new File(root, "Android/data/talvilin.photohideapp.hidevideoapp/" + path);
    }

    public static List<String> list(File folder) {
        String[] names = folder.list();
        // File.list gives no fixed order, so the names are sorted for stable checks. A missing
        // folder gives null and throws here.
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    // A file of the device that MediaStore knows in the given collection, newest last
    public static File media(Uri collection, String path) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The relative path is the content, so tests can tell copies of files with the same
            // name apart.
            out.write(path.getBytes());
        }
        // Appended last, so it counts as the newest, because Media reads the list backwards.
        Media.rows.add(new Object[]{collection, file});
        return file;
    }

    /**
     * In edit mode of a vault folder of two files: nothing selected is refused; the first file is
     * recovered into DCIM/HiddenTouch without ".lock", the other deleted through select all; Up
     * leaves edit mode.
     */
    public static void recoverFirstDeleteOther(Activity folder) {
        // Recover is hidden until edit mode is turned on.
        assertEquals(View.GONE, folder.findViewById(R.id.recover).getVisibility());
        folder.findViewById(R.id.edit).performClick();
        folder.findViewById(R.id.recover).performClick();
        assertEquals("Selecte a file first", toast());
        String first = path(folder, 0), other = path(folder, 1);
        tap(folder, 0);
        folder.findViewById(R.id.recover).performClick();
        assertEquals("File Recovered Successfully", toast());
        String name = new File(first).getName();
        // Assumes HiddenTouch was empty before, so the one recovered file is all it holds.
        assertEquals(Arrays.asList(name.replace(".lock", "")), list(new File(root, "DCIM/HiddenTouch")));
        assertEquals(Arrays.asList(new File(other).getName()), list(new File(other).getParentFile()));
        folder.findViewById(R.id.selectall).performClick();
        folder.findViewById(R.id.delete).performClick();
        assertEquals("File's Deleted Successfully", toast());
        assertEquals(0, new File(other).getParentFile().list().length);
        // Up in edit mode only leaves edit mode; the screen stays open.
        shadowOf(folder).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, folder.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, folder.findViewById(R.id.recover).getVisibility());
        assertFalse(folder.isFinishing());
    }

    // Recovers all of the first vault folder through select all; returns what DCIM/HiddenTouch holds
    public static List<String> recoverAll(Activity folders) {
        tap(folders, 0);
        Activity folder = next(folders);
        folder.findViewById(R.id.edit).performClick();
        folder.findViewById(R.id.selectall).performClick();
        folder.findViewById(R.id.recover).performClick();
        return list(new File(root, "DCIM/HiddenTouch"));
    }

    /** The device's MediaStore: it answers from the rows the test added, newest first. */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Reading backwards gives newest first, as the app's DATE_ADDED DESC order expects.
            for (int i = rows.size() - 1; i >= 0; i--) {
                File file = (File) rows.get(i)[1];
                String bucket = file.getParentFile().getName();
                // The selection text is ignored: null args match every row of the collection, and
                // otherwise args[0] must equal the file's directory name. For example, {"Camera"}
                // keeps only files directly inside a Camera directory.
                if (uri.equals(rows.get(i)[0]) && (args == null || args[0].equals(bucket))) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (String column : projection) {
                        // DATA gets the full path, DISPLAY_NAME gets the file name, and every
                        // other column gets the directory name, which serves as the bucket.
                        row.add(column.equals(MediaStore.MediaColumns.DATA) ? file.getPath()
                                : column.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? file.getName() : bucket);
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Writes are not supported: these methods return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
