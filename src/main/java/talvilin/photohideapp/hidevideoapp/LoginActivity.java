/*
 * Checks the entered password against the one kept in the "login" SharedPreferences, sets
 * Preference's fake flag and then opens HomeActivity. An empty entry only shows a toast: nothing
 * is saved, flagged or started.
 */
package talvilin.photohideapp.hidevideoapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import talvilin.photohideapp.hidevideoapp.Classes.Preference;

/**
 * The launcher. The first password entered is saved and opens the real vault; later the saved
 * password opens the real vault and any other one the fake vault.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText Password;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Password = findViewById(R.id.password);
        // MODE_PRIVATE keeps the saved password to this app.
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = Password.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first non-empty entry is stored. apply writes to disk later, but it updates the
        // in-memory values at once, so the read on the next line already sees the password.
        if (!preferences.contains("password")) {
            preferences.edit().putString("password", password).apply();
        }
        // With "1234" saved, entering "1234" gives false (the real vault) and "0000" gives true
        // (the fake one).
        Preference.setFakeLogin(!password.equals(preferences.getString("password", null)));
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing takes the login screen off the back stack, so Back from the home screen does
        // not return to it.
        finish();
    }
}
