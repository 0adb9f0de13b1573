/*
 * Shows all stored notes in a grid and switches between browse mode and selection mode with the
 * isUpdate flag. In browse mode a tap opens AddEditNote with that note's text, date and id, and
 * the add view opens it empty. In selection mode, taps and select-all record grid positions in ids
 * and set each Note's selection flag, which NotesAdapter draws. Delete maps those positions back
 * to note ids before deleting through MyDBHandler. loadNotes runs in onCreate and again on every
 * onResume, so edits made in AddEditNote show on return.
 */
package talvilin.photohideapp.hidevideoapp.Notes;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.Classes.MyDBHandler;
import talvilin.photohideapp.hidevideoapp.Classes.Note;
import talvilin.photohideapp.hidevideoapp.Classes.Preference;
import talvilin.photohideapp.hidevideoapp.R;

public class AllNotes extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    GridView gridView;
    NotesAdapter Adapter;
    List<Note> Items;
    String Folder;
    ImageView Add, Edit, Delete, Recover, SelectAll;
    Boolean isUpdate = false;
    Toolbar toolbar;
    /**
     * Holds grid positions, not note ids; they are valid only while Items keeps the order from the
     * last loadNotes.
     */
    private List<Integer> ids = new ArrayList<>();
    // Interstitial
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notes);

        init();
        // onResume runs loadNotes again right after this, so the list is loaded twice on first
        // start.
        loadNotes();

        gridView.setOnItemClickListener(this);
        Add.setOnClickListener(this);
        SelectAll.setOnClickListener(this);
        Delete.setOnClickListener(this);
        Edit.setOnClickListener(this);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Items = new ArrayList<>();
        gridView = findViewById(R.id.gridView);
        Add = findViewById(R.id.lock);
        Edit = findViewById(R.id.edit);
        Recover = findViewById(R.id.recover);
        Delete = findViewById(R.id.delete);
        SelectAll = findViewById(R.id.selectall);

        // Interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Inter_Ads));

        // Loading is started here but the ad is shown only later, in onResume, once isLoaded
        // reports true.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadNotes() {
        // This empties the list the previous adapter still holds, before Items is replaced by the
        // list MyDBHandler returns.
        Items.clear();
        MyDBHandler myDBHandler = new MyDBHandler(this, null, null, 1);

        Log.d("BeforeItems", "" + Items.size());

        if (Preference.getFakeLogin())
            Items = myDBHandler.loadFakeHandler();
        else
            Items = myDBHandler.loadHandler();

        Log.d("AfterItems", "" + Items.size());
        for (int i = 0; i < Items.size(); i++)
            Log.d("ItemsNotes", Items.get(i).getDescription());

        // An empty result still gets a fresh adapter below, so the grid is cleared as well as the
        // toast shown.
        if(Items.size()==0)
            Toast.makeText(this, "No Note(s) Added yet", Toast.LENGTH_SHORT).show();

        Adapter = new NotesAdapter(this, Items);

        gridView.setAdapter(Adapter);

        Log.d("Items", "" + Adapter.getCount());
    }

    /**
     * Uses the same Preference.getFakeLogin() switch as AddEditNote, so deletion hits the same set
     * of notes that was listed.
     */
    private void deleteNote(int id) {
        MyDBHandler dbHandler = new MyDBHandler(this, null, null, 1);

        if (Preference.getFakeLogin()) {
            dbHandler.deleteFakeHandler(id);
        } else {
            dbHandler.deleteHandler(id);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock) {
            Intent intent = new Intent(AllNotes.this, AddEditNote.class);
            intent.putExtra("isUpdate", false);
            startActivity(intent);
        } else if (view.getId() == R.id.edit) {
            isUpdate = true;
            Add.setVisibility(View.GONE);
            Edit.setVisibility(View.GONE);
            Delete.setVisibility(View.VISIBLE);
            SelectAll.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.delete) {
            // With nothing selected the tap does nothing and selection mode stays on.
            if (ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    // Items is not changed inside the loop, so the positions stay valid; e.g. ids
                    // [0, 2] deletes the notes whose ids are Items.get(0).getId() and
                    // Items.get(2).getId().
                    deleteNote(Items.get(ids.get(i)).getId());
                }
                ids.clear();
                Toast.makeText(this, "Note(s) Deleted", Toast.LENGTH_SHORT).show();
                // The reload comes after all deletes, and the screen then returns to browse mode.
                loadNotes();
                Add.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);
                isUpdate = false;
            }
        } else if (view.getId() == R.id.selectall) {
            // Clearing first keeps ids free of duplicates, e.g. with three notes it becomes [0, 1,
            // 2] whatever was picked before.
            ids.clear();
            for (int i = 0; i < Items.size(); i++) {
                Items.get(i).setSelection(true);
                ids.add(i);
            }
            Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (isUpdate) {
            if (Items.get(i).getSelection()) {
                Items.get(i).setSelection(false);
                // indexOf returns an int, so remove takes the index overload, e.g. ids [4, 1] with
                // a tap on position 1 finds index 1 and leaves [4].
                ids.remove(ids.indexOf(i));
                // Only the tapped tile is updated directly, without notifyDataSetChanged; the flag
                // set above keeps a later redraw consistent.
                view.findViewById(R.id.selection).setVisibility(View.GONE);
            } else {
                Items.get(i).setSelection(true);
                ids.add(i);
                view.findViewById(R.id.selection).setVisibility(View.VISIBLE);
            }
        } else {
            // The extra keys must match those AddEditNote.init reads.
            Intent intent = new Intent(AllNotes.this, AddEditNote.class);
            intent.putExtra("isUpdate", true);
            intent.putExtra("note", Items.get(i).getDescription());
            intent.putExtra("date", Items.get(i).getDate());
            intent.putExtra("id", Items.get(i).getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNotes();
        // The check runs on every resume, so a loaded ad is shown when the screen returns from
        // AddEditNote as well.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "Interstitial is not ready yet");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In selection mode the Up button leaves that mode, and clears the selection, instead of
            // closing the screen.
            if (isUpdate) {
                isUpdate = false;
                Add.setVisibility(View.VISIBLE);
                Edit.setVisibility(View.VISIBLE);
                Delete.setVisibility(View.GONE);
                SelectAll.setVisibility(View.GONE);
                for (int i = 0; i < Items.size(); i++)
                    Items.get(i).setSelection(false);
                ids.clear();
                Adapter.notifyDataSetChanged();
            } else
                onBackPressed();
        }
        // Reached in both branches, after the mode change or onBackPressed.
        return super.onOptionsItemSelected(item);
    }

}
