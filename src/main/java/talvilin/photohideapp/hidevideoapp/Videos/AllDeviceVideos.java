/*
 * Lists the device's videos from one media-store bucket in a grid, lets the user pick several, and
 * copies each pick into a hidden folder under the app's external data directory before deleting
 * the original. onCreate runs init, which reads the "path" and "folder" extras and chooses the
 * FakeVideos or .Videos subfolder from the fake-login preference; getAllMedia then fills the
 * shared items list. Taps toggle a selection that is kept twice, in each item's flag and as
 * positions in ids. The lock button walks ids through movefile, MoveFileToNewDirectory and
 * deleteOriginal, then finishes. Back and home both return to AllDeviceImagesAndVideos with the
 * folder name.
 */
package talvilin.photohideapp.hidevideoapp.Videos;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.AllDeviceImagesAndVideos;
import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class AllDeviceVideos extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    GridView gridView;
    VideoGridAdapter adapter;
    List<GridViewItem> items;
    Toolbar toolbar;
    /**
     * Bucket display name from the "path" extra; it is both the toolbar title and the selection
     * argument of the media-store query.
     */
    String bucket;
    /**
     * Hidden root subfolder: FakeVideos under the fake login, otherwise .Videos; it decides which
     * tree the copies land in.
     */
    private String Subpath;
    /**
     * Positions into items of the selected videos, in tap order; a position appears at most once,
     * because tapping a selected item removes it again.
     */
    private List<Integer> ids;
    /**
     * Name of the hidden folder the copies go into, taken from the "folder" extra and passed back
     * when leaving.
     */
    String folderName;
    ImageView Lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_videos);
        // init must run before getAllMedia, since it creates items and the adapter and reads
        // bucket.
        init();
        getAllMedia();
        gridView.setOnItemClickListener(this);
        Lock.setOnClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bucket = getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(bucket);
        folderName = getIntent().getStringExtra("folder");
        items = new ArrayList<>();
        ids = new ArrayList<>();
        adapter = new VideoGridAdapter(AllDeviceVideos.this, items);
        gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        Lock = findViewById(R.id.lock);
        if (Preference.getFakeLogin()) {
            Subpath = "FakeVideos";
        } else {

            Subpath = ".Videos";
        }
    }

    /**
     * Queries external video media whose bucket display name equals bucket, newest DATE_ADDED
     * first, reading only the DATA column as a file path. Rows whose file no longer exists on disk
     * are skipped, so items holds only existing paths. A null cursor adds nothing and leaves the
     * grid empty.
     */
    public void getAllMedia() {
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Video.VideoColumns.DATA,
        };

        Cursor cursor = getContentResolver().query(
                collection,
                projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{bucket},
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");


        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                File file = new File(path);
                if (file.exists()) {
                    items.add(new GridViewItem(path, false, null));
                }
            }
            // The adapter is notified once after the whole cursor is read, not per row.
            adapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    // Copies the item into the hidden folder, creating any missing directories first and retrying;
    // returns whether the copy was made
    private boolean movefile(int i) {
        // Full target directory: app data dir, then Subpath, then folderName.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName);
        Log.d("Tryy", file.getAbsolutePath());
        try {
            // If the target already exists the copy happens at once. Otherwise the branches below
            // create whichever levels are missing, outermost first, and call movefile again, which
            // now finds the full path and copies. For example, if the app dir exists but Subpath
            // does not, the branch at the Subpath check makes Subpath and then folderName, and the
            // recursive call returns the copy result.
            if (file.exists()) {
                MoveFileToNewDirectory(i, file.getAbsolutePath());
                return true;
            } else if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").exists()) {
                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").mkdir()) {

                    if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).exists()) {

                        if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).mkdir()) {
                            if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName).exists()) {
                                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName).mkdir()) {
                                    return movefile(i);
                                } else {
                                    Toast.makeText(this, "Not Created Folder", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            } else if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).exists()) {
                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).mkdir()) {
                    if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName).exists()) {
                        if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName).mkdir()) {
                            return movefile(i);
                        } else {
                            Toast.makeText(this, "Not Created Folder", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } else if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName).exists()) {
                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + folderName).mkdir()) {
                    return movefile(i);
                } else {
                    Toast.makeText(this, "Not Created Folder", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when an outer mkdir fails; only a failed innermost mkdir shows a toast.
        return false;
    }


    private void MoveFileToNewDirectory(int i, String destinationDirectory) throws IOException {
        File oldFile = new File(items.get(i).getPath());
        // The substring keeps the leading slash of the last path segment, and ".lock" is appended.
        // For example, /sdcard/DCIM/a.mp4 becomes <dest>//a.mp4.lock, and java.io.File collapses
        // the doubled separator.
        File newFile = new File(destinationDirectory + "/" + items.get(i).getPath().substring(items.get(i).getPath().lastIndexOf("/")) + ".lock");
// A file of that name already in the folder stays: the copy takes a free "n_" prefix
        for (int n = 1; newFile.exists(); n++) {
            newFile = new File(destinationDirectory, n + "_" + oldFile.getName() + ".lock");
        }

// Copy the bits from input stream to output stream; both streams close either way
        try (InputStream in = new FileInputStream(oldFile); OutputStream out = new FileOutputStream(newFile)) {
            // read returns -1 at end of stream, so the > 0 test ends the loop; each pass writes
            // only the len bytes actually read.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        Log.d("Dooone", "File Copied to new Directory");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The overlay on the tapped cell is switched directly, and the item's flag is kept in step
        // with it so a later redraw shows the same state.
        if (items.get(i).getSelected()) {
            view.findViewById(R.id.selction).setVisibility(View.GONE);
            removeIndex(i);
            items.get(i).setSelected(false);
        } else {
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
            items.get(i).setSelected(true);
            ids.add(i);
        }
    }

    private void removeIndex(int i) {
        // indexOf finds the slot that holds the value i, and remove(int) drops that slot. Passing
        // i itself would remove by slot index, not by value.
        ids.remove(ids.indexOf(i));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            if (ids.size() > 0) {
                Toast.makeText(this, "Please wait, files are saving", Toast.LENGTH_SHORT).show();
                boolean saved = true;
                // An original is deleted only once its copy is made
                for (int i = 0; i < ids.size(); i++) {
                    if (movefile(ids.get(i))) {
                        deleteOriginal(ids.get(i));
                    } else {
                        // One failed copy marks the whole batch as failed; the remaining items are
                        // still attempted.
                        saved = false;
                    }
                }
                // The result toast is shown after finish, using this activity as its context.
                finish();
                Toast.makeText(AllDeviceVideos.this, saved ? "Files Saved" : "Error while moving file", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Select Video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries File.delete first and falls back to DocumentFile.fromFile(...).delete. The scanner
     * broadcast is sent either way so the media store rechecks the path; the log lines only record
     * which attempt succeeded.
     */
    private void deleteOriginal(int i) {
        File file = new File(items.get(i).getPath());

        boolean deleted = file.delete();
        if (!deleted) {
            if (DocumentFile.fromFile(file).delete()) {
                Log.d("SDCARD", "YESSSSS");
            } else {
                Log.d("SDCARD", "NOO NOOO");
            }
        } else {
            Log.d("SDCARD", "NOOOOOOO");
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Log.d("FileDelete", deleted + "");

    }

    @Override
    public void onBackPressed() {
        finish();
        // Returns to the picker for the same folder with folderType true, instead of popping the
        // back stack.
        Intent intent = new Intent(this, AllDeviceImagesAndVideos.class);
        intent.putExtra("folder", folderName);
        intent.putExtra("folderType", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home goes through the same route as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
