/*
 * Shows the top level of the vault root, which is "FakeImages" or ".Images" depending on login
 * mode. Subfolders appear with their first file as cover, and loose files appear as images. The
 * add button asks for a name, creates that subfolder and rebuilds the grid. Tapping a subfolder
 * opens SecuredImages with only the folder's name, which that screen appends to the same root.
 * foldercount is recounted on every rebuild to suggest the next default folder name.
 */
package talvilin.photohideapp.hidevideoapp.Images;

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

public class ImaagesFolder extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    List<GridViewItem> Items;
    GridView gridView;
    MyGridAdapter Adapter;
    private String path;
    ImageView AddFolder;
    /**
     * gettingSecureImages resets this to 1 and adds one per subfolder. With two folders present,
     * the dialog suggests "New Folder (3)".
     */
    private int foldercount = 1;
    private String Subpath;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imaages_folder);
        init();
        gettingSecureImages();
        AddFolder.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Images");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AddFolder = findViewById(R.id.lock);
        gridView = findViewById(R.id.gridView);
        Items = new ArrayList<>();
        Adapter = new MyGridAdapter(this, Items);
        gridView.setAdapter(Adapter);
//path to get the image fils
        if (Preference.getFakeLogin()) {
//Code for Fake login in Account
            Subpath = "FakeImages";
            // path is the full vault root. Subpath is only its last segment, used when
            // createFolder has to build the root.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/FakeImages";
        }
        else {
//Code for original login in account
            Subpath = ".Images";
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/.Images";
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            getFolderName();
        }
    }

    /**
     * Shows a dialog prefilled with the default name. Submit closes it only for non-blank text, so
     * blank input leaves the dialog open. The name is trimmed before use.
     */
    private void getFolderName() {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_folder, null);
        dialog_builder.setView(view);
        final AlertDialog alertDialog = dialog_builder.create();
        final EditText editText = view.findViewById(R.id.input);
        editText.setText("New Folder (" + foldercount + ")");
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editText.getText().toString().trim().isEmpty()) {
                    alertDialog.dismiss();
                    createFolder(editText.getText().toString().trim());
                }
            }
        });
        alertDialog.show();
    }

    /**
     * If the root exists, it makes the named child and rebuilds the grid only when mkdir succeeds.
     * An existing name makes mkdir return false, so nothing changes and no message is shown. If
     * the root is missing, it creates the package directory and then the Subpath directory one
     * level each and calls itself again once the root exists.
     */
    private void createFolder(String name) {
        File folder = new File(path);
        if (folder.exists()) {
            File newFolder = new File(path + "/" + name);
            if (newFolder.mkdir()) {
                gettingSecureImages();
            }
        } else {
            File hidden = new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp");
            if (!hidden.exists()) {
                if (hidden.mkdir()) {
                    File Image = new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath);
                    if (!Image.exists()) {
                        if (Image.mkdir()) {
                            createFolder(name);
                        }
                    }
                }
            }
            else {
                File Image = new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + Subpath);
                if (!Image.exists()) {
                    if (Image.mkdir()) {
                        createFolder(name);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only folders open. Tapping a loose file does nothing. The extra is the last path
        // segment, so ".../.Images/Trips" sends "Trips".
        if (Items.get(position).isDirectory()) {
            Intent intent = new Intent(this, SecuredImages.class);
            intent.putExtra("path", Items.get(position).getPath().substring(Items.get(position).getPath().lastIndexOf("/") + 1));
            startActivity(intent);
        }
    }

    /**
     * Clears and rebuilds Items from one directory listing of the root. listFiles returns null
     * when the root is missing or unreadable, which shows the toast instead.
     */
    private void gettingSecureImages() {
        Items.clear();
        foldercount = 1;
        Log.d("Path", path);
        File directory = new File(path);
        File[] allFiles = directory.listFiles();
        if (allFiles != null) {
            for (int i = 0; i < allFiles.length; i++) {
                File current = allFiles[i];
//Creating  objects for showing images on grid
                if (current.isDirectory()) {
                    foldercount++;
                    File[] folderFiles = current.listFiles();
                    GridViewItem item = new GridViewItem(current.getAbsolutePath(), true, null);
                    if (folderFiles != null && folderFiles.length > 0) {
                        // The cover is whatever entry listFiles returns first; File.listFiles
                        // guarantees no order. An empty folder gets no cover path.
                        item.setFirstFile(folderFiles[0].getAbsolutePath());
                    }
                    Log.d("FilePath", current.getAbsolutePath());
                    Items.add(item);
                } else {
                    Log.d("FilePath", current.getAbsolutePath());
                    Items.add(new GridViewItem(current.getAbsolutePath(), false, null));
                }
            }
            Adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
            return super.onOptionsItemSelected(item);

    }
}
