/*
 * Shows the contents of one hidden folder, named by the "path" extra, and offers an edit mode with
 * recover, delete and select-all. init builds path from the fake-login root plus the folder name.
 * gettingSecureVideos lists that directory into Items, again on every resume and after each batch.
 * ids holds the selected positions into Items; recover and delete walk them, then relist and clear
 * ids. The lock button opens AllDeviceImagesAndVideos to add more files, and an interstitial
 * loaded in init is shown on resume once it is ready.
 */
package talvilin.photohideapp.hidevideoapp.Videos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.AllDeviceImagesAndVideos;
import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class SecuredVideos extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView AddFolder, Edit, Recover, Delete, SelectAll;
    List<GridViewItem> Items;
    GridView gridView;
    /**
     * Selected positions into Items, in tap order, without duplicates; cleared after each batch
     * and when edit mode ends.
     */
    private List<Integer> ids;
    String Folder;
    /**
     * Edit mode: grid taps select only while this is true. The edit and select-all buttons set it,
     * and toolbar home clears it.
     */
    Boolean isUpdating = false;
    VideoGridAdapter adapter;
    String path;
    Toolbar toolbar;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_secured_videos);
        init();
        gettingSecureVideos();
        gridView.setOnItemClickListener(this);
        AddFolder.setOnClickListener(this);
        Edit.setOnClickListener(this);
        Recover.setOnClickListener(this);
        Delete.setOnClickListener(this);
        SelectAll.setOnClickListener(this);
    }

    private void gettingSecureVideos() {
        Items.clear();
        Log.d("Path", path);
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    Items.add(new GridViewItem(f.getAbsolutePath(), true, null));
                } else {
                    Log.d("FilePath", f.getAbsolutePath());
                    Items.add(new GridViewItem(f.getAbsolutePath(), false, null));
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "No File is Secuured", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        ids = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Folder = getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(Folder);
        AddFolder = findViewById(R.id.lock);

        Edit = findViewById(R.id.edit);

        gridView = findViewById(R.id.gridView);
        Recover = findViewById(R.id.recover);
        Delete = findViewById(R.id.delete);
        SelectAll = findViewById(R.id.selectall);
        mInterstitialAd = new InterstitialAd(this);


        // The ad is requested once here; onResume shows it only if loading has finished by then.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Inter_Ads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Items = new ArrayList<>();
        adapter = new VideoGridAdapter(this, Items);
        gridView.setAdapter(adapter);

        if (Preference.getFakeLogin()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/FakeVideos/";
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/.Videos/";
        }
        // The root ends with a slash, so appending the folder name gives the folder's full path.
        path = path + Folder;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            Intent intent = new Intent(this,  AllDeviceImagesAndVideos.class);
            intent.putExtra("folder", Folder);
            intent.putExtra("folderType", true);
            startActivity(intent);
        } else if (view.getId() == R.id.edit) {
            isUpdating = true;
            Recover.setVisibility(View.VISIBLE);
            Delete.setVisibility(View.VISIBLE);
            SelectAll.setVisibility(View.VISIBLE);
            Edit.setVisibility(View.GONE);
            AddFolder.setVisibility(View.GONE);
        } else if (view.getId() == R.id.delete) {
            if (ids.size() > 0) {
                boolean deleted = true;
                for (int i = 0; i < ids.size(); i++) {
                    // &= keeps false once any delete fails, but every selected file is still
                    // tried.
                    deleted &= deleteFile(ids.get(i));
                    // Items is rebuilt only on the last pass, so every earlier position still
                    // points at the item that was selected; the toast reports the whole batch.
                    if (i == (ids.size() - 1)) {
                        gettingSecureVideos();
                        Toast.makeText(this, deleted ? "File's Deleted Successfully" : "Error while deleting file", Toast.LENGTH_SHORT).show();
                    }
                }
                ids.clear();
            } else {
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.recover) {
            if (ids.size() > 0) {
                boolean recovered = true;
                for (int i = 0; i < ids.size(); i++) {
                    // Each recover moves the file out of the folder, and the same last-pass relist
                    // keeps the positions valid.
                    recovered &= movefile(ids.get(i));
                    if (i == (ids.size() - 1)) {
                        gettingSecureVideos();
                        Toast.makeText(this, recovered ? "File Recovered Successfully" : "Error while moving file", Toast.LENGTH_SHORT).show();
                    }
                }
                ids.clear();
            } else {
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.selectall) {
            // ids is cleared first, so selecting all after some manual picks does not add
            // positions twice.
            ids.clear();
            isUpdating = true;
            for (int i = 0; i < Items.size(); i++) {
                Items.get(i).setSelected(true);
                ids.add(i);
            }
            // One notify redraws every cell after all the flags have changed.
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Outside edit mode a tap does nothing.
        if (isUpdating) {
            if (Items.get(i).getSelected()) {
                removeItem(i);
                view.findViewById(R.id.selction).setVisibility(View.GONE);
                Items.get(i).setSelected(false);
            } else {
                ids.add(i);
                view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
                Items.get(i).setSelected(true);
            }
        }
    }

    private void removeItem(int i) {
        // indexOf finds the slot that holds the value i, and remove(int) drops that slot rather
        // than removing at index i.
        ids.remove(ids.indexOf(i));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Relists so files added in AllDeviceImagesAndVideos appear on return; on first launch
        // this repeats the listing onCreate already did.
        gettingSecureVideos();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Home in edit mode only leaves edit mode: it restores the buttons, clears every flag
            // and ids, and redraws. Otherwise it acts as back.
            if (isUpdating) {
                isUpdating = false;
                AddFolder.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Recover.setVisibility(View.GONE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);

                for (int i = 0; i < Items.size(); i++) {
                    Items.get(i).setSelected(false);
                }
                ids.clear();
                adapter.notifyDataSetChanged();
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean movefile(Integer position) {
        Log.d("Directory", "Creating");
        // Recovered files go to DCIM/HiddenTouch; mkdir creates only that last level, and if it
        // fails the recover returns false.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/HiddenTouch/");
        if (file.exists()) {
            Log.d("Directory", "Exist");
            try {
                return MoveFileToNewDirectory(position, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (file.mkdir()) {
            Log.d("Directory", "Created");
            // Retried once the directory exists, which now takes the copy branch.
            return movefile(position);
        } else {
            Log.d("Directory", "Not Created");
        }
        return false;
    }

    // Moves the file out and strips its last extension (the ".lock" suffix); a name without a dot
    // stays whole, and a file of that name already there stays
    private boolean MoveFileToNewDirectory(int i, String destinationDirectory) throws IOException {
        Log.d("Directory", "Moving File");
        File oldFile = new File(Items.get(i).getPath());
        String fileName = Items.get(i).getPath().substring(Items.get(i).getPath().lastIndexOf("/") + 1);
        Log.d("Directory", Items.get(i).getPath());
        Log.d("Directory", fileName);
        // For example, a.mp4.lock becomes a.mp4, and if a.mp4 already exists the loop below tries
        // 1_a.mp4, then 2_a.mp4, and so on.
        String name = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
        File newFile = new File(destinationDirectory + "/" + name);
        for (int n = 1; newFile.exists(); n++) {
            newFile = new File(destinationDirectory, n + "_" + name);
        }
        // The file is renamed, not copied, so on success nothing stays in the hidden folder; the
        // scanner broadcast makes the media store pick up the new path.
        if (oldFile.renameTo(newFile)) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
            return true;
        }
        return false;
    }

    private boolean deleteFile(int i) {
        // A single File.delete with no fallback and no scanner broadcast, since the hidden file
        // was never in the media listing here.
        return new File(Items.get(i).getPath()).delete();
    }


}
