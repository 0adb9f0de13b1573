/*
 * Shows the hidden video root as a grid of folders and loose files and lets the user add a folder
 * named in a dialog. The root is FakeVideos or .Videos, chosen by the fake login. init sets
 * Subpath and path, and gettingSecureVideos rebuilds Items from the directory listing while
 * counting folders into foldercount, which seeds the dialog's default name. The lock button opens
 * the dialog; its submit calls createFolder, which makes the directory and relists. Tapping a
 * folder opens SecuredVideos with just that folder's name.
 */
package talvilin.photohideapp.hidevideoapp.Videos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class SecureVideoFolders extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Toolbar toolbar;
    ImageView AddFolder;
    String Subpath;
    VideoGridAdapter Adapter;
    List<GridViewItem> Items;
    GridView gridView;
    String path;
    /**
     * One more than the number of folders found at the last listing. For example, two folders give
     * 3, so the dialog offers "New Folder (3)".
     */
    private int foldercount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_video_folders);
        init();
        gettingSecureVideos();
        AddFolder.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Videos");
        Items = new ArrayList<>();
        gridView = findViewById(R.id.gridView);
        Adapter = new VideoGridAdapter(this, Items);
        gridView.setAdapter(Adapter);
        AddFolder = findViewById(R.id.lock);
        if (Preference.getFakeLogin()) {
            Subpath = "FakeVideos";
            // Full path of the hidden root; Subpath above is the same root's last segment, which
            // createFolder uses to build missing levels.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/FakeVideos";
        } else {
            Subpath = ".Videos";
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/.Videos";
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            getFolderName();
        }
    }

    // Creates missing parent directories first, then retries
    private void createFolder(String s) {
        // When the root exists, the named folder is made directly, and the grid is relisted only
        // if mkdir succeeds; a name that already exists leaves everything unchanged without a
        // message. Otherwise the app dir and then Subpath are created and createFolder recurses,
        // now taking the first branch.
        if (new File(path).exists()) {
            if (new File(path + "/" + s).mkdir()) {
                gettingSecureVideos();
            }
        } else if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").exists()) {
            if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").mkdir()) {
                if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).exists()) {
                    if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).mkdir()) {
                        createFolder(s);
                    }
                }
            }
        } else if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).exists()) {
            if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath).mkdir()) {
                createFolder(s);
            }
        }
    }


    private void gettingSecureVideos() {
        // Items and the count are reset before every listing, so repeated calls never duplicate
        // entries.
        Items.clear();
        foldercount = 1;
        Log.d("Path", path);
        // listFiles returns null when the root is missing or is not a directory; that case only
        // shows the toast.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    foldercount++;
                    File[] folderFiles = f.listFiles();
                    GridViewItem item = new GridViewItem(f.getAbsolutePath(), true, null);
                    if (folderFiles != null && folderFiles.length > 0) {
                        // Stores the first entry listFiles returned for the folder. listFiles has
                        // no defined order, so this is not necessarily the oldest or newest file.
                        item.setFirstFile(folderFiles[0].getAbsolutePath());
                    }
                    Log.d("FilePath", f.getAbsolutePath());
                    Items.add(item);
                } else {
                    Log.d("FilePath", f.getAbsolutePath());
                    Items.add(new GridViewItem(f.getAbsolutePath(), false, null));
                }
            }
            Adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (Items.get(i).isDirectory()) {
            Intent intent = new Intent(this, SecuredVideos.class);
            // Only the last path segment is passed on; SecuredVideos rebuilds the full path from
            // the fake-login root.
            intent.putExtra("path", Items.get(i).getPath().substring(Items.get(i).getPath().lastIndexOf("/") + 1));
            startActivity(intent);
        }
    }

    private void getFolderName() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_folder, null);
        builder.setView(v);
        EditText input = v.findViewById(R.id.input);
        final AlertDialog dialog = builder.create();
        // Prefills the name field from foldercount as it was after the last listing.
        input.setText("New Folder (" + foldercount + ")");
        v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only names are ignored and the dialog stays open; other
                // names are trimmed before use.
                if (!input.getText().toString().trim().isEmpty()) {
                    createFolder(input.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
