/*
 * Shows the contents of one secured audio folder and runs the edit actions on it. The folder name
 * comes in as the "path" extra and is appended to the ".Audios" or "FakeAudios" base, chosen by
 * Preference.getFakeLogin(). Items, shared with AudioAdapter, is rebuilt from disk by
 * createGridItems in onCreate, in onResume and after each batch action, and every rebuild clears
 * ids. Edit turns on selection mode. Delete removes the selected files, recover moves them out to
 * DCIM/HiddenTouch with the last extension dropped, and the lock button opens AllDeviceAudios to
 * add more.
 */
package talvilin.photohideapp.hidevideoapp.Audio;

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

import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class SecuredAudios extends AppCompatActivity implements View.OnClickListener , AdapterView.OnItemClickListener {



    Toolbar toolbar;
    ImageView Add,Edit,Delete,Recover,SelectAll;
    GridView gridView;
    List<GridViewItem> Items;
    AudioAdapter Adapter;
    /**
     * Selection mode: taps change the selection only while this is true, and the toolbar's home
     * action turns it off before it ever leaves the screen.
     */
    private boolean isUpdating = false;
    String path;
    String Folder;
    /**
     * Positions in Items of the selected entries; they are valid only until the next
     * createGridItems, which clears them.
     */
    private List<Integer> ids;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secured_audios);

        init();
        try{
            // The base ends with "/", so folder "Work" gives .../.Audios/Work.
            path +=  Folder;
            createGridItems(path);
        }
        catch (NullPointerException e){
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
        // Loaded here so the ad may be ready by onResume, which shows it only once loading has
        // finished.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        ids = new ArrayList<>();
        Items = new ArrayList<>();
        Adapter = new AudioAdapter(this , Items);
        gridView.setAdapter(Adapter);


        if(Preference.getFakeLogin()){
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/FakeAudios/";
        }
        else{
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/.Audios/";
        }




    }

    private void createGridItems(String path) {

        Items.clear();
        // the selected positions refer to the old list
        ids.clear();
        Log.d("Directory", path);
        File[] secures = new File(path).listFiles();

        if (secures != null) {
            for (File f : secures) {
                // Only directories with content become folder items; plain files and empty
                // directories are listed by name as files.
                if (f.isDirectory()&&f.listFiles().length>0) {
                    Items.add(new GridViewItem(f.getAbsolutePath(), true, null));

                }
                else {
                    GridViewItem item = new GridViewItem(f.getAbsolutePath(), false, null);
                    item.setFirstFile(f.getName());
                    Items.add(item);

                }
            }






        } else {
            // listFiles gives null when the folder does not exist; the adapter is still told to
            // redraw the emptied list.
            Toast.makeText(this, "No File Secured", Toast.LENGTH_SHORT).show();
        }
        Adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.lock){
            Intent intent = new Intent(this,AllDeviceAudios.class);
            intent.putExtra("folder",this.Folder);
            // AllDeviceAudios copies into this same folder; its finish brings control back here,
            // and onResume reloads the grid.
            intent.putExtra("folderType",false);
            startActivity(intent);


        }
        else if (view.getId() == R.id.edit){

            // Swaps the add and edit buttons for recover, delete and select-all.
            isUpdating = true;
            Recover.setVisibility(View.VISIBLE);
            Delete.setVisibility(View.VISIBLE);
            SelectAll.setVisibility(View.VISIBLE);
            Edit.setVisibility(View.GONE);
            Add.setVisibility(View.GONE);
        }

        else if (view.getId() == R.id.delete){

            if(ids.size()>0){
                boolean deleted = true;
                // Each result is ANDed, so a single failure turns the toast into the error
                // message. The grid is rebuilt only after the last file, because a rebuild
                // mid-loop would clear ids and change the positions still to be read.
                for(int i=0 ; i<ids.size() ; i++){
                    deleted &= deleteFile(ids.get(i));

                    if(i == ids.size()-1){
                        createGridItems(path);
                        Toast.makeText(this, deleted ? "File's Deleted Successfully" : "Error while deleting file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else{
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }

        }

        else if (view.getId() == R.id.recover){

            if(ids.size()>0){
                boolean recovered = true;
                // Same pattern as delete: every move uses the old positions, then one rebuild and
                // one toast follow.
                for(int i=0 ; i<ids.size() ; i++){
                    recovered &= movefile(ids.get(i));

                    if(i == ids.size()-1){

                        createGridItems(path);
                        Toast.makeText(this, recovered ? "File Recovered Successfully" : "Error while moving file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else{
                Toast.makeText(this, "Selecte a file first", Toast.LENGTH_SHORT).show();
            }

        }
        else if (view.getId() == R.id.selectall){

            // Cleared first so no position is added twice; afterwards ids holds 0 to size minus
            // one and every flag is set.
            ids.clear();
            isUpdating = true;
            for(int i=0 ; i< Items.size();i++){
                Items.get(i).setSelected(true);
                ids.add(i);
            }
            Adapter.notifyDataSetChanged();
        }

    }
    private boolean deleteFile(Integer index) {

        // Returns File.delete's result, which the delete loop in onClick folds into its batch
        // result.
        return new File(Items.get(index).getPath()).delete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(isUpdating){
            if (Items.get(position).getSelected()) {

                view.findViewById(R.id.selection).setVisibility(View.GONE);
                // indexOf boxes position to find its slot in ids, and remove(int) drops that slot.
                ids.remove(ids.indexOf(position));
                Items.get(position).setSelected(false);
            } else {

                view.findViewById(R.id.selection).setVisibility(View.VISIBLE);
                Items.get(position).setSelected(true);
                ids.add(position);
            }
        }


    }

    private boolean movefile(Integer position){

        Log.d("Directory","Creating");
        // mkdir creates only the last level, so DCIM must already exist. After a successful mkdir
        // the call repeats once and then takes the exists branch.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/HiddenTouch");
        if(file.exists()){
            Log.d("Directory","Exist");
            try {
                return MoveFileToNewDirectory(position,file.getAbsolutePath());
            }catch (IOException e){e.printStackTrace();}
        }
        else{
            if(file.mkdir()){
                Log.d("Directory","Created");

                return movefile(position);

            }
            else{
                Log.d("Directory","Not Created");
            }

        }
        return false;


    }

    private boolean MoveFileToNewDirectory(int position, String dir) throws IOException {

        Log.d("Directory","Moving File");

        File from = new File(Items.get(position).getPath());
        // The name after the last slash, for example "song.mp3.lock".
        String title = Items.get(position).getPath().substring(Items.get(position).getPath().lastIndexOf("/") + 1);
        Log.d("Directory",Items.get(position).getPath());
        Log.d("Directory",title);
        // Drops everything from the last dot, so "song.mp3.lock" becomes "song.mp3"; a name without
        // a dot stays whole. A file of that name already there stays: this one takes an "n_" prefix.
        String name = title.lastIndexOf(".") < 0 ? title : title.substring(0,title.lastIndexOf("."));
        File to = new File(dir+"/"+ name);
        for(int n = 1; to.exists(); n++){
            to = new File(dir, n +"_"+ name);
        }

        // renameTo moves the file without copying. On failure, the file stays where it was and
        // recover reports the error.
        if(from.renameTo(to)){
            // The media scan lets the media index pick up the recovered file at its new path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
            return true;
        }
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // In selection mode the home button leaves selection mode instead of the screen: flags
            // and ids are cleared and the normal buttons return.
            if(isUpdating){
                isUpdating = false;
                Add.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Recover.setVisibility(View.GONE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);

                for(int i=0 ; i<Items.size() ; i++){
                    Items.get(i).setSelected(false);
                }
                ids.clear();
                Adapter.notifyDataSetChanged();
            }
            else{

                onBackPressed();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reloading here shows files added in AllDeviceAudios on return; on first start it repeats
        // the listing onCreate just made.
        createGridItems(path);
        super.onResume();

        // Displaying interstialAd
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else {
            Log.d("TAG", "InterstitalAd is not ready");
        }
    }
}
