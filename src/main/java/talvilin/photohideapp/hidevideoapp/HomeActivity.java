/*
 * Shows the home screen's four buttons and starts the matching vault screen for each one. The
 * intents carry no extras, so the started screens do not learn the login kind from here. This
 * activity stays under them, so Back returns to it.
 */
package talvilin.photohideapp.hidevideoapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import talvilin.photohideapp.hidevideoapp.Audio.AudioSecuredFolders;
import talvilin.photohideapp.hidevideoapp.Images.ImaagesFolder;
import talvilin.photohideapp.hidevideoapp.Notes.AllNotes;
import talvilin.photohideapp.hidevideoapp.Videos.SecureVideoFolders;

/**
 * Opens the four parts of the vault that the login chose.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.images).setOnClickListener(this);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.audios).setOnClickListener(this);
        findViewById(R.id.notes).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The ids are compared in an if chain; a click from any other view does nothing.
        if (view.getId() == R.id.images) {
            startActivity(new Intent(this, ImaagesFolder.class));
        } else if (view.getId() == R.id.videos) {
            startActivity(new Intent(this, SecureVideoFolders.class));
        } else if (view.getId() == R.id.audios) {
            startActivity(new Intent(this, AudioSecuredFolders.class));
        } else if (view.getId() == R.id.notes) {
            startActivity(new Intent(this, AllNotes.class));
        }
    }
}
