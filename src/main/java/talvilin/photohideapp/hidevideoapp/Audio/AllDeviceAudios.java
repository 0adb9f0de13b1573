/*
 * Lists every audio file the device's media index reports, lets the user tick some, and hides them
 * in a chosen secured folder. onCreate builds the views and adapter, then loads the MediaStore
 * rows into Items, which AudioAdapter shares and draws. A tap toggles a position in ids and the
 * item's selected flag together. The lock button then copies each chosen file as a ".lock" file
 * under the app's data folder, and deletes the original only after its copy succeeds. The target
 * folder name arrives as the "folder" extra, which SecuredAudios sends.
 */
package talvilin.photohideapp.hidevideoapp.Audio;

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

import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class AllDeviceAudios extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener{


    Toolbar toolbar;
    GridView gridView;
    /**
     * Shared with AudioAdapter, which reads it on every redraw; each item holds the media path
     * and, as its first file, the display name.
     */
    List<GridViewItem> Items;
    AudioAdapter Adapter;
    ImageView Add;

    /**
     * "FakeAudios" when Preference.getFakeLogin() is true, else ".Audios"; it picks which tree
     * under the app's data folder the copies land in.
     */
    private String Subpath;
    /**
     * Positions in Items, in the order they were ticked; onItemClick keeps this list in step with
     * each item's selected flag.
     */
    private List<Integer> ids;
    private String FoldertoMove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_audios);

        init();
        gettingDocument();
        Add.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audios");
        // Name of the secured folder, the last path segment under Subpath, that movefile copies
        // into.
        FoldertoMove = getIntent().getStringExtra("folder");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridView = findViewById(R.id.gridView);
        Add = findViewById(R.id.lock);
        ids = new ArrayList<>();
        Items = new ArrayList<>();
        // The adapter holds this same list object, so adding to Items and then calling
        // notifyDataSetChanged is enough to refresh the grid.
        Adapter = new AudioAdapter(this , Items);
        gridView.setAdapter(Adapter);

        if(Preference.getFakeLogin()){
            Subpath = "FakeAudios";
        }
        else{
            Subpath = ".Audios";
        }



    }

    private void gettingDocument() {

        String[] projection = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.DISPLAY_NAME };
        // No selection is given, so every row of the external audio table becomes an item; only
        // the path and display name are read.
        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,null, null );

        try
        {
            // With no rows, moveToFirst returns false and the first getString throws; the catch
            // logs it and the list stays empty. A null cursor also ends in the catch, and the
            // finally then skips close.
            musicCursor.moveToFirst();
            do
            {
                GridViewItem item = new GridViewItem(musicCursor.getString(musicCursor.getColumnIndexOrThrow(projection[0])),false,null);
                item.setFirstFile(musicCursor.getString(musicCursor.getColumnIndexOrThrow(projection[1])));
                Items.add(item);
                Log.d("AudioData",musicCursor.getString(musicCursor.getColumnIndexOrThrow(projection[0])));
                Log.d("AudioAlbum",musicCursor.getString(musicCursor.getColumnIndexOrThrow(projection[1])));
            }
            while (musicCursor.moveToNext());
            // Runs once, after all rows are added.
            Adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (musicCursor != null) musicCursor.close();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.lock){

            // Selections are positions, and they stay valid because Items is filled only once, in
            // onCreate.
            if(ids.size()>0){
                Toast.makeText(this, "Please wait files are saving", Toast.LENGTH_SHORT).show();
                // An original is deleted only once its copy is made, so a failed copy keeps it.
                boolean secured = true;
                for(int i=0 ; i<ids.size() ; i++)
                {
                    if(movefile(ids.get(i))){
                        deleteOriginal(ids.get(i));
                    }
                    else{
                        secured = false;
                    }
                }
                Toast.makeText(this, secured ? "File(s) are Secured" : "Error while moving file", Toast.LENGTH_SHORT).show();
                // Closing returns to the previous screen; SecuredAudios reloads its grid in
                // onResume, so the new ".lock" files show there.
                finish();
            }
            else{
                Toast.makeText(this, "Select File ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Position indexes Items, whose path is the media DATA path. If plain File.delete fails, a
     * DocumentFile wrapping the same file is tried.
     */
    private void deleteOriginal(Integer Position ){

        File file = new File(Items.get(Position).getPath());
        boolean deleted = file.delete();
        if(!deleted){
            if (DocumentFile.fromFile(file).delete()) {
                Log.d("SDCARD", "YESSSSS");
            } else {
                Log.d("SDCARD", "NOO NOOO");
            }
        }
        else{
            Log.d("SDCARD", "NOOOOOOO");
        }
        // Sent whether or not the delete worked, so the media index rescans that path and drops a
        // removed file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item's own flag decides the toggle, so ids and the flags change together. To remove,
        // indexOf boxes position and finds its slot in ids, and remove(int) then drops that slot.
        if (Items.get(position).getSelected()) {

            ids.remove(ids.indexOf(position));
            view.findViewById(R.id.selection).setVisibility(View.GONE);
            Items.get(position).setSelected(false);
        } else {

            ids.add(position);
            view.findViewById(R.id.selection).setVisibility(View.VISIBLE);
            Items.get(position).setSelected(true);
        }

    }




    /**
     * Creates the named folder when it is missing and copies the file into it. The missing-parent
     * branch retries once; after that the base directory exists, so the recursion stops. Returns
     * whether the copy was made.
     */
    private boolean movefile(int position){

        // Example: Subpath ".Audios" and folder "Work" give <external
        // storage>/Android/data/talvilin.photohideapp.hidevideoapp/.Audios/Work.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath+"/"+ FoldertoMove);
        Log.d("Tryy",file.getAbsolutePath());
        try{
            if(file.exists() || file.mkdirs()){
                MoveFileToNewDirectory(position,file.getAbsolutePath());
                return true;
            }
            else{
                // Reached only when mkdirs failed; the base folders are then made one level at a
                // time and the whole call is retried.
                if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").exists()){
                    if(new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp").mkdir()){
                        if(!new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath).exists()){
                            if(new File(Environment.getExternalStorageDirectory() + "/Android/data/talvilin.photohideapp.hidevideoapp/"+Subpath).mkdir()){
                                return movefile(position);
                            }

                        }
                    }
                }

            }

        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    private void MoveFileToNewDirectory(int position , String dir) throws IOException {


        File file = new File(Items.get(position).getPath());
        // The substring keeps the leading slash, so the joined path has a doubled separator, which
        // File collapses. Example: /Music/song.mp3 copied into .../Work gives
        // .../Work/song.mp3.lock. While that name exists, the loop tries 1_song.mp3.lock, then
        // 2_song.mp3.lock.
        File newdir = new File(dir+"/"+ Items.get(position).getPath().substring(Items.get(position).getPath().lastIndexOf("/")) +".lock");
        // A file of that name already in the folder stays: the copy takes a free "n_" prefix.
        for(int n = 1; newdir.exists(); n++){
            newdir = new File(dir, n +"_"+ file.getName() +".lock");
        }

        // Copies in 1 KB chunks until read returns -1 at end of file; both streams close either way.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(newdir)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
