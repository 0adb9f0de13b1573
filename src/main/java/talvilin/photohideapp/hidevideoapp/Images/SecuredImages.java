/*
 * Shows one vault subfolder, at the login-mode root plus the "path" extra, and runs a browse or
 * edit mode. Edit reveals delete, recover and select-all, and taps select items only while
 * isUpdating is set. Delete removes the picked files. Recover renames them into DCIM/HiddenTouch
 * without their last extension and asks the media scanner to index them. Each action rebuilds the
 * grid through createGridItems, which also clears ids. Add opens AllDeviceImagesAndVideos with
 * this folder's name. An interstitial ad is loaded in init and shown on resume once ready.
 */
package talvilin.photohideapp.hidevideoapp.Images;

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
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.AllDeviceImagesAndVideos;
import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class SecuredImages extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    String path;
    ImageView Add, Edit, Delete, SelectAll, Recover;
    GridView gridView;
    List<GridViewItem> gridItems = new ArrayList<>();
    MyGridAdapter adapter;
    Boolean isLockerImages = false;
    String Folder;
    private InterstitialAd mInterstitialAd;
    /**
     * True in edit mode. Only then do taps change the selection.
     */
    private boolean isUpdating = false;
    /**
     * Selected positions into gridItems. They are valid only until the next createGridItems.
     */
    List<Integer> ids;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        try {
            // init sets both parts. Its root ends in "/", so appending the folder name gives e.g.
            // ".../.Images/Trips".
            path = path + Folder;
            isLockerImages = getIntent().getBooleanExtra("isLockerImages", false);
            createGridItems(path);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Add.setOnClickListener(this);
        Edit.setOnClickListener(this);
        Delete.setOnClickListener(this);
        SelectAll.setOnClickListener(this);
        Recover.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Folder = getIntent().getStringExtra("path");
        getSupportActionBar().setTitle(Folder);
        Add = findViewById(R.id.lock);
        Edit = findViewById(R.id.edit);
        Delete = findViewById(R.id.delete);
        Recover = findViewById(R.id.recover);
        SelectAll = findViewById(R.id.selectall);
        gridView = findViewById(R.id.gridView);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Inter_Ads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        ids = new ArrayList<>();
        adapter = new MyGridAdapter(this, gridItems);
        gridView.setAdapter(adapter);
        if (Preference.getFakeLogin()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + "FakeImages" + "/";
        }
        else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/" + ".Images" + "/";
        }

    }

    /**
     * Clears both the items and the selection, then lists dirPath once. Subfolders with content
     * become directory items. Empty subfolders and files are added as plain images.
     */
    private void createGridItems(String dirPath) {
        gridItems.clear();
        // The rebuilt items are all unselected, so the old selection no longer applies
        ids.clear();
        Log.d("Directory", dirPath);
        File[] directory = new File(dirPath).listFiles();
        if (directory != null) {
            for (int i = 0; i < directory.length; i++) {
                if (directory[i].isDirectory() && directory[i].listFiles().length > 0) {
                    gridItems.add(new GridViewItem(directory[i].getAbsolutePath(), true, null));
                } else {
                    Log.d("FilePath", directory[i].getAbsolutePath());
                    gridItems.add(new GridViewItem(directory[i].getAbsolutePath(), false, null));
                }
            }
        } else {
            Toast.makeText(this, "No File Secured", Toast.LENGTH_SHORT).show();
        }
        // Notified even when listing failed, so the cleared grid is drawn empty.
        adapter.notifyDataSetChanged();
    }


    /**
     * Checks only case-sensitive suffixes, so "a.JPG" is rejected.
     */
    private boolean isImageFile(String filePath) {
        if (filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".lock"))
            return true;
        else
            return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Outside edit mode a tap has no effect.
        if (isUpdating) {
            if (gridItems.get(position).getSelected()) {
                view.findViewById(R.id.selction).setVisibility(View.GONE);
                removeIndex(position);
                gridItems.get(position).setSelected(false);
            } else {
                view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
                gridItems.get(position).setSelected(true);
                ids.add(position);
            }
        }
    }

    private void removeIndex(int position) {
        // Boxes position so remove deletes by value rather than by index, as in AllDeviceImages.
        ids.remove(ids.indexOf(position));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            Intent intent = new Intent(this, AllDeviceImagesAndVideos.class);
            intent.putExtra("folder", Folder);
            intent.putExtra("folderType", false);
            startActivity(intent);
        } else if (view.getId() == R.id.edit) {
            isUpdating = true;
            Recover.setVisibility(View.VISIBLE);
            Delete.setVisibility(View.VISIBLE);
            SelectAll.setVisibility(View.VISIBLE);
            Edit.setVisibility(View.GONE);
            Add.setVisibility(View.GONE);
        } else if (view.getId() == R.id.delete) {
            if (ids.size() > 0) {
                boolean deleted = true;
                // &= keeps false once any delete fails, while the rest are still tried. The grid
                // is rebuilt only after the last delete because ids hold positions in the old
                // list; rebuilding earlier would make later ids point at other files.
                for (int i = 0; i < ids.size(); i++) {
                    deleted &= deleteFile(ids.get(i));
                    if (i == ids.size() - 1) {
                        createGridItems(path);
                        Toast.makeText(this, deleted ? "File's Deleted Successfully" : "Error while deleting file", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.recover) {
            if (ids.size() > 0) {
                boolean recovered = true;
                // Same pattern as delete: every pick is tried, one failure turns the message to an
                // error, and positions stay valid until the final rebuild.
                for (int i = 0; i < ids.size(); i++) {
                    recovered &= movefile(ids.get(i));
                    if (i == ids.size() - 1) {
                        createGridItems(path);
                        Toast.makeText(this, recovered ? "File Recovered Successfully" : "Error while moving file", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.selectall) {
            // Cleared first so repeated presses do not add positions twice. The notify redraws
            // every overlay from the selected flags.
            ids.clear();
            isUpdating = true;
            for (int i = 0; i < gridItems.size(); i++) {
                gridItems.get(i).setSelected(true);
                ids.add(i);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Destination is <external storage>/DCIM/HiddenTouch. When it is missing, mkdir creates that
     * single level and the call repeats. An IOException or a failed mkdir gives false.
     */
    private boolean movefile(Integer position) {
        Log.d("Directory", "Creating");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/HiddenTouch");
        if (file.exists()) {
            Log.d("Directory", "Exist");
            try {
                return MoveFileToNewDirectory(position, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (file.mkdir()) {
                Log.d("Directory", "Created");
                return movefile(position);
            } else {
                Log.d("Directory", "Not Created");
            }
        }
        return false;
    }

    /**
     * Moves by rename rather than copy. File.renameTo returns false, for example, across mount
     * points, and then the file stays in the vault. For "1_a.jpg.lock" the target is "1_a.jpg", or
     * "1_1_a.jpg" if that name is taken.
     */
    private boolean MoveFileToNewDirectory(int position, String destinationDirectory) throws IOException {
        Log.d("Directory", "Moving File");
        File file = new File(gridItems.get(position).getPath());
        String FileName = gridItems.get(position).getPath().substring(gridItems.get(position).getPath().lastIndexOf("/") + 1);
        Log.d("Directory", gridItems.get(position).getPath());
        Log.d("Directory", FileName);
//Drops the last extension (".lock"); a name without a dot stays whole, and a file of that name already there stays
        String name = FileName.lastIndexOf(".") < 0 ? FileName : FileName.substring(0, FileName.lastIndexOf("."));
        File file1 = new File(destinationDirectory + "/" + name);
        for (int n = 1; file1.exists(); n++) {
            file1 = new File(destinationDirectory, n + "_" + name);
        }
        if (file.renameTo(file1)) {
            // Scans the new path so the gallery lists the recovered image.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file1)));
            return true;
        }
        return false;
    }

    /**
     * Takes an int, so it overloads rather than replaces Context.deleteFile(String). It reports
     * File.delete's result.
     */
    private boolean deleteFile(int position) {
        return new File(gridItems.get(position).getPath()).delete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        createGridItems(path);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The first up press leaves edit mode, restores the buttons and clears the selection.
            // Only a press outside edit mode goes back.
            if (isUpdating) {
                isUpdating = false;
                Add.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Recover.setVisibility(View.GONE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);
                for (int i = 0; i < gridItems.size(); i++) {
                    gridItems.get(i).setSelected(false);
                }
                ids.clear();
                adapter.notifyDataSetChanged();
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts directories and names that isImageFile allows: .jpg, .png or .lock.
     */
    private class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            } else if (isImageFile(pathname.getAbsolutePath())) {
                return true;
            } else {
                return false;
            }
        }
    }
}
