/*
 * Serves as the entry screen where the user picks the kind of account to log in with, or opens an
 * info page. Each of the three login buttons starts LoginActivity with a numeric USER_TYPE and
 * that button's label text. On every resume, if stored preferences hold a user type, email and
 * password, it skips the choice, starts LoginActivity flagged as already logged in and finishes
 * itself. Back ends the task's activities rather than returning to an earlier screen.
 */
package uy.com.sytanix.segurasatelitalapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uy.com.sytanix.segurasatelitalapp.utils.Preferences;

public class Start_activity extends AppCompatActivity {

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button btnFlota = (Button) findViewById(R.id.btn_start_flota);
        btnFlota.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Start_activity.this, LoginActivity.class);
                // The code sent depends on the button: 3 here, 4 for alias and 2 for movil;
                // LoginActivity also receives the label text to display.
                i.putExtra("USER_TYPE", 3);
                i.putExtra("USER_TYPE_TEXT",getString(R.string.btn_start_activity_start_activity_flota));
                startActivity(i);
            }
        });

        Button btnAlias = (Button) findViewById(R.id.btn_start_alias);
        btnAlias.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Start_activity.this,LoginActivity.class);
                i.putExtra("USER_TYPE", 4);
                i.putExtra("USER_TYPE_TEXT",getString(R.string.btn_start_activity_start_activity_alias));
                startActivity(i);
            }
        });

        Button btnMovil = (Button) findViewById(R.id.btn_start_movil);
        btnMovil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Start_activity.this, LoginActivity.class);
                i.putExtra("USER_TYPE", 2);
                i.putExtra("USER_TYPE_TEXT",getString(R.string.btn_start_activity_start_activity_movil));
                startActivity(i);
            }
        });

        Button btnInfo = (Button) findViewById(R.id.btn_info);
        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The info button carries no extras; InfoWebViewActivity opens on its own.
                Intent i = new Intent(Start_activity.this, InfoWebViewActivity.class);
                startActivity(i);
            }
        });

        mTracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        sendScreenName();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // This check runs in onResume rather than onCreate, so it also fires when the user comes
        // back here after credentials were saved.
        SharedPreferences prefs = getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
        String email = prefs.getString(Preferences.USER, "");
        String password = prefs.getString(Preferences.PASSWORD, "");
        int userType = prefs.getInt(Preferences.USER_TYPE, -1);


        // -1 and empty strings are the defaults for missing keys, so all three values must be
        // stored for the choice to be skipped.
        if(userType != -1 && !email.isEmpty() && !password.isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("LoggedIn", true);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so back from LoginActivity does
            // not return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, instead of going to a previous screen.
        finishAffinity();
    }


    private void sendScreenName() {
        String name = this.getLocalClassName();
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
