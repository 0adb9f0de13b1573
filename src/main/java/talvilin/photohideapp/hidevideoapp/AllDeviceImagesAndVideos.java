/*
 * Lists the device's image or video folders from MediaStore as a grid of tiles and hands a tapped
 * folder on to the screen that picks its files. onCreate must call init first: init reads the
 * intent extras and binds the empty Items list to the adapter, and gettingFolders then fills that
 * same list in place and notifies the adapter, so the list object must never be replaced.
 * FoldertoMove is passed on unchanged to the next screen. This screen finishes after a pick, so
 * Back from the file picker skips it.
 */
package talvilin.photohideapp.hidevideoapp;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import talvilin.photohideapp.hidevideoapp.Images.AllDeviceImages;
import talvilin.photohideapp.hidevideoapp.Model.FolderAdapter;
import talvilin.photohideapp.hidevideoapp.Model.FolderModel;
import talvilin.photohideapp.hidevideoapp.Videos.AllDeviceVideos;

/**
 * The device's image folders ("folderType" false) or video folders (true), from MediaStore. A
 * tapped folder opens its files for hiding into the vault folder named by the "folder" extra.
 */
public class AllDeviceImagesAndVideos extends AppCompatActivity implements AdapterView.OnItemClickListener {
    Toolbar toolbar;
    GridView gridView;
    /**
     * Shared with Adapter, so a tile's grid position is its index here; onItemClick relies on
     * that.
     */
    List<FolderModel> Items;
    FolderAdapter Adapter;
    String FoldertoMove;
    /**
     * Picks both the MediaStore collection that is queried and the screen that opens next, and it
     * is also handed to FolderAdapter.
     */
    boolean folderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_images_and_videos);
        init();
        gettingFolders();
        gridView.setOnItemClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FoldertoMove = getIntent().getStringExtra("folder");
        folderType = getIntent().getBooleanExtra("folderType", false);
        getSupportActionBar().setTitle(folderType ? "Video Folders" : "Image Folders");
        Items = new ArrayList<>();
        gridView = findViewById(R.id.gridView);
        Adapter = new FolderAdapter(this, Items, folderType);
        gridView.setAdapter(Adapter);
    }

    // One tile a bucket: the rows come newest first, so a bucket's first row is its first image
    private void gettingFolders() {
        Uri uri = folderType ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The order fixes the cursor indexes used below: 0 is the file path and 1 is the bucket
        // name.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // Insertion order is kept, so tiles appear in the order of each bucket's newest file. For
        // example, rows c(Camera), s(Saved), b(Camera), a(Camera), newest first, give Camera
        // (first image c, count 3) and then Saved (count 1).
        Map<String, FolderModel> folders = new LinkedHashMap<>();
        // A null cursor leaves the grid empty, but the adapter is still notified below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Buckets are keyed by display name alone, so two directories with the same last
                // name share one tile, whose path comes from the newer file.
                FolderModel folder = folders.get(cursor.getString(1));
                if (folder == null) {
                    folder = new FolderModel();
                    folder.setBucketName(cursor.getString(1));
                    folder.setFirstImage(cursor.getString(0));
                    // The tile's path is the parent directory of its newest file.
                    folder.setPath(new File(cursor.getString(0)).getParent());
                    folders.put(folder.getBucketName(), folder);
                    Items.add(folder);
                }
                // Every row adds one, the row that made the tile included.
                folder.setCount(folder.getCount() + 1);
            }
            cursor.close();
        }
        Adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, folderType ? AllDeviceVideos.class : AllDeviceImages.class);
        // The bucket name, not the directory path, travels under the "path" key.
        intent.putExtra("path", Items.get(position).getBucketName());
        intent.putExtra("folder", FoldertoMove);
        startActivity(intent);
        // Finishing here means Back from the picker does not return to this list.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back; the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
