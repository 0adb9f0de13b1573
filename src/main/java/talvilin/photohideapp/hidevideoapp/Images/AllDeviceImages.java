/*
 * Lists the device images in one MediaStore bucket and lets the user pick some and move them into
 * a vault folder. The bucket comes from the "path" extra and the vault subfolder from the "folder"
 * extra. Items is the list shown by MyGridAdapter, and ids holds the picked positions in tap
 * order. The lock button walks ids, copies each file into the vault, and deletes the source only
 * when its copy succeeded. The login mode chooses "FakeImages" or ".Images" as the vault root, so
 * the two accounts keep separate stores. init must run before createGridItems, because it creates
 * Items and Adapter.
 */
package talvilin.photohideapp.hidevideoapp.Images;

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

public class AllDeviceImages extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The same list instance is handed to MyGridAdapter, so adding here and then calling
     * notifyDataSetChanged is what updates the grid.
     */
    List<GridViewItem> Items;
    GridView gridView;
    MyGridAdapter Adapter;
    /**
     * Name of the vault subfolder that receives the images. It is also passed back to
     * AllDeviceImagesAndVideos on back press, so the picker keeps its target.
     */
    String FoldertoMove;
    String bucket = "";
    /**
     * Positions into Items of the selected images, in tap order. Tapping toggles, so a position is
     * never held twice.
     */
    private List<Integer> ids;
    ImageView add;
    /**
     * Vault root segment under the package's Android/data directory, chosen by login mode.
     */
    String Subpath;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_images2);
        init();
        createGridItems(bucket);
        gridView.setOnItemClickListener(this);
        add.setOnClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A bucket display name, used both as the query filter and as the toolbar title.
        bucket = getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(bucket);
        FoldertoMove = getIntent().getStringExtra("folder");
        Items = new ArrayList<>();
        ids = new ArrayList<>();
        gridView = findViewById(R.id.gridView);
        add = findViewById(R.id.lock);
        Adapter = new MyGridAdapter(this, Items);
        gridView.setAdapter(Adapter);
        if (Preference.getFakeLogin()) {
//Code for Fake login in Account
            Subpath = "FakeImages";
        }
        else {
//Code for original login in account
            Subpath = ".Images";
        }
    }

    /**
     * Asks MediaStore for the file path (DATA column) of every image whose BUCKET_DISPLAY_NAME
     * equals bucketName, newest DATE_ADDED first. When the query returns no cursor, the grid stays
     * empty.
     */
    private void createGridItems(String bucketName) {
        Uri allimagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String dataColumn = MediaStore.Images.Media.DATA;
        String[] projection = {dataColumn};
        Cursor cursor = getContentResolver()
                .query(allimagesuri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(dataColumn));
                // Index rows whose file no longer exists on disk are skipped, so every position in
                // Items points at a real file that can be copied.
                if (new File(path).exists()) {
                    Items.add(new GridViewItem(path, false, null));
                }
                Log.d("FileImage", path);
            }
            // Notified once after the whole cursor is read, not per row.
            Adapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            if (ids.size() > 0) {
                Toast.makeText(this, "Pease wait, files are saving", Toast.LENGTH_SHORT).show();
                boolean secured = true;
                // A failed copy sets secured to false but the loop goes on, so the other picks are
                // still moved. The source is deleted only after its own copy returned true.
                for (int i = 0; i < ids.size(); i++) {
//To Move the files to Lock folder
                    if (movefile(ids.get(i))) {
//To Delete the original file, once it is copied
                        deleteOriginal(ids.get(i));
                    } else {
                        secured = false;
                    }
                }
                Toast.makeText(this, secured ? "Images secured" : "Error while moving file", Toast.LENGTH_SHORT).show();
                // The activity closes after the loop whether or not every file was secured.
                this.finish();
            } else {
                Toast.makeText(this, "Select Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the source image by Items position. If File.delete fails, it tries again through
     * DocumentFile.fromFile.
     */
    private void deleteOriginal(int ID) {
        File file = new File(Items.get(ID).getPath());
        boolean isDeleted = file.delete();
        if (!isDeleted) {
            if (DocumentFile.fromFile(file).delete()) {
                Log.d("SDCARD", "YESSSSS");
            } else {
                Log.d("SDCARD", "NOO NOOO");
            }
        } else {
            Log.d("SDCARD", "NOOOOOOO");
        }
        // The media scan on the old path lets the gallery drop the removed image.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Log.d("FileDelete", "" + isDeleted);
    }

    // Returns whether the image was copied into the lock folder
    private boolean movefile(Integer position) {
        // Destination is <external storage>/Android/data/<package>/<Subpath>/<FoldertoMove>.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath + "/" + FoldertoMove);
        Log.d("Tryy", file.getAbsolutePath());
        try {
            // mkdirs creates any missing parents. If the copy throws, the catch below turns that
            // into a false result.
            if (file.exists() || file.mkdirs()) {
                MoveFileToNewDirectory(position, file.getAbsolutePath());
                return true;
            } else {
                // Reached only when mkdirs failed. It builds the package and Subpath levels one at
                // a time and retries only when both were newly created here. Otherwise the result
                // is false.
                File hidden = new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp");
                if (!hidden.exists()) {
                    if (hidden.mkdir()) {
                        File Image = new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath);
                        if (!Image.exists()) {
                            if (Image.mkdir()) {
                                return movefile(position);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the file without removing the source; deleteOriginal does that afterwards. The name
     * keeps its extension and gains ".lock": /sdcard/DCIM/a.jpg becomes <dest>/a.jpg.lock, then
     * 1_a.jpg.lock, 2_a.jpg.lock as names are taken.
     */
    private void MoveFileToNewDirectory(int position, String destinationDirectory) throws IOException {
        File file = new File(Items.get(position).getPath());
        // The substring keeps the leading "/", so the path holds a double slash, which File
        // collapses.
        File file1 = new File(destinationDirectory + "/" + Items.get(position).getPath().substring(Items.get(position).getPath().lastIndexOf("/")) + ".lock");
        Log.d("Sourse", file.getAbsolutePath());
//A file of that name already in the folder stays: the copy takes a free "n_" prefix
        for (int n = 1; file1.exists(); n++) {
            file1 = new File(destinationDirectory, n + "_" + file.getName() + ".lock");
        }
        Log.d("Target", file1.getAbsolutePath());
        // try-with-resources closes both streams even when a read or write throws. The IOException
        // then reaches movefile.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(file1)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop. The copy moves 1024 bytes per
            // pass.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        Log.d("Dooone", "File Copied to new Directory");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Toggles one image. The tapped cell's overlay is set directly, and the selected flag
        // keeps MyGridAdapter showing the same state when the cell is rebound.
        if (Items.get(position).getSelected()) {
            removeIndex(position);
            Items.get(position).setSelected(false);
            view.findViewById(R.id.selction).setVisibility(View.GONE);
        } else {
            ids.add(position);
            Items.get(position).setSelected(true);
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
        }
    }

    private void removeIndex(int position) {
        // indexOf boxes position and finds where that value sits in ids. remove(int) then deletes
        // by that index. Calling remove(position) directly would delete by index instead of by
        // value.
        ids.remove(ids.indexOf(position));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Reopens the picker with the same folder extra after this screen closes.
        Intent intent = new Intent(this, AllDeviceImagesAndVideos.class);
        intent.putExtra("folder", FoldertoMove);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
            return super.onOptionsItemSelected(item);

    }
}
