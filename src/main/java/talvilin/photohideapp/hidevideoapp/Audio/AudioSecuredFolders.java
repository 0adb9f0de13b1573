/*
 * Shows the secured audio folders as a grid and lets the user add new ones. The root is the app's
 * data folder plus ".Audios", or "FakeAudios" when Preference.getFakeLogin() is true, and each
 * subfolder becomes a directory item drawn by MyGridAdapter. The lock button opens a naming dialog
 * whose submit creates the folder and rescans the root. Tapping a folder opens SecuredAudios with
 * that folder's name.
 */
package talvilin.photohideapp.hidevideoapp.Audio;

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
import talvilin.photohideapp.hidevideoapp.Images.MyGridAdapter;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class AudioSecuredFolders extends AppCompatActivity implements View.OnClickListener , AdapterView.OnItemClickListener {

    Toolbar toolbar;
    ImageView AddFolder;
    MyGridAdapter Adapter;
    List<GridViewItem> Items;
    GridView gridView;
    private String Subpath;
    private String path;
    /**
     * One more than the number of subfolders found by the last scan; it is used to suggest a new
     * folder name.
     */
    private int foldercount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_secured_folders);


        init();

        gridView.setOnItemClickListener(this);
        AddFolder.setOnClickListener(this);
        gettingSecureAudioFolder();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audios");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AddFolder = findViewById(R.id.lock);

        gridView = findViewById(R.id.gridView);
        Items = new ArrayList<>();

        Adapter = new MyGridAdapter(this, Items);
        gridView.setAdapter(Adapter);


        if(Preference.getFakeLogin()){
            Subpath = "FakeAudios";
            // The two branches differ only in Subpath; createFolder rebuilds the same path from
            // Subpath when it has to create it.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath;
        }
        else{
            Subpath = ".Audios";
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath;
        }

    }

    private void gettingSecureAudioFolder() {

        // Clearing first keeps a rescan from duplicating entries, and resetting the count keeps
        // the suggested number in step. Plain files in the root are skipped.
        Items.clear();
        foldercount = 1;
        Log.d("Path", path);
        // listFiles returns null when the root does not exist yet, for example before the first
        // folder is made; then only the toast shows.
        File[] secures = new File(path).listFiles();
        if (secures != null) {
            for (File f : secures) {
                if (f.isDirectory()) {
                    foldercount++;
                    GridViewItem item = new GridViewItem(f.getAbsolutePath(), true, null);
                    Log.d("FilePath", f.getAbsolutePath());
                    Items.add(item);
                }
            }
            Adapter.notifyDataSetChanged();



        } else {
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }

    }
    private void getFolderName() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_folder, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        final EditText input = view.findViewById(R.id.input);
        // Example: with two existing folders, foldercount is 3 and the field reads "New Folder
        // (3)".
        input.setText("New Folder (" + foldercount + ")");
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space name does nothing and leaves the dialog open.
                if (!input.getText().toString().trim().isEmpty()) {
                    dialog.dismiss();
                    createFolder(input.getText().toString().trim());

                }
            }
        });

        dialog.show();
    }

    private void createFolder(String folder) {


        // With the root present, mkdir either creates the folder and the grid is rescanned, or
        // fails, for instance when the name already exists, and nothing changes.
        if (new File(path).exists()) {
            if (new File(path + "/" + folder).mkdir()) {
                gettingSecureAudioFolder();
            }
        } else {
            // When the root is missing, each missing level is made one at a time and then the call
            // repeats. The root then exists, so the repeat takes the first branch and stops.
            if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").exists()) {
                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").mkdir()) {

                    if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath).exists()) {
                        if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath).mkdir()) {
                            createFolder(folder);
                        }
                    }
                }
            } else if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath).exists()) {
                if (new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath).mkdir()) {
                    createFolder(folder);
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.lock){
            getFolderName();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(Items.get(position).isDirectory()){
            Intent intent = new Intent(AudioSecuredFolders.this , SecuredAudios.class);
            // Only the last segment is sent, for example "Work" from .../.Audios/Work;
            // SecuredAudios adds it to its own base path.
            intent.putExtra("path",Items.get(position).getPath().substring(Items.get(position).getPath().lastIndexOf("/") + 1));
            startActivity(intent);
        }


    }
}
