/*
 * Takes a user and password, asks the web service for that user's vehicles on a background thread,
 * and opens the map screen once they arrive. The user type comes in from the start screen's
 * intent. With "LoggedIn" the type is instead read back from the preferences, together with the
 * saved user and password. A successful answer stores the credentials for the next launch and
 * leaves the vehicle list in the static Information.vehicles for MainActivity. A fault or a
 * missing answer is shown on the password field, and the screen stays open.
 */
package uy.com.sytanix.segurasatelitalapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.ksoap2.SoapFault;

import java.util.List;

import uy.com.sytanix.segurasatelitalapp.information.Information;
import uy.com.sytanix.segurasatelitalapp.utils.Preferences;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarMovilesUsuario;

/**
 * Login for the user type chosen on the start screen (USER_TYPE, USER_TYPE_TEXT). With LoggedIn
 * it signs in at once with the user, password and type saved in the preferences.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Non-null only while a login request is running. attemptLogin checks it so that repeated
     * clicks never start a second task.
     */
    private UserLoginTask mAuthTask = null;
    private EditText mUserView;
    private EditText mPasswordView;
    private View mProgressView;
    /**
     * Integer, so it can be passed straight to the task and then stored with putInt on success.
     */
    private Integer mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mUserView = (EditText) findViewById(R.id.user);
        mPasswordView = (EditText) findViewById(R.id.password);
        mProgressView = findViewById(R.id.login_progress);
        ((TextView) findViewById(R.id.tv_user_type)).setText(getIntent().getStringExtra("USER_TYPE_TEXT"));
        // Without the extra the type is 0. That is also the fallback when reading it from the
        // preferences below.
        mUserType = getIntent().getIntExtra("USER_TYPE", 0);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        // This runs inside onCreate, so the saved type replaces the one from the intent before the
        // automatic attemptLogin.
        if (getIntent().getBooleanExtra("LoggedIn", false)) {
            SharedPreferences prefs = getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
            mUserView.setText(prefs.getString(Preferences.USER, ""));
            mPasswordView.setText(prefs.getString(Preferences.PASSWORD, ""));
            mUserType = prefs.getInt(Preferences.USER_TYPE, 0);
            attemptLogin();
        }
    }

    /**
     * An empty user or password is told on its field and nothing is called; otherwise the
     * service is asked for the user's vehicles off the main thread.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        mUserView.setError(null);
        mPasswordView.setError(null);
        String user = mUserView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Both fields are checked before returning, so an empty user and an empty password are
        // flagged together. An empty field never starts the request or shows the progress view.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
        }
        if (TextUtils.isEmpty(user)) {
            mUserView.setError(getString(R.string.error_field_required));
        }
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            return;
        }
        mProgressView.setVisibility(View.VISIBLE);
        mAuthTask = new UserLoginTask(user, password, mUserType);
        mAuthTask.execute((Void) null);
    }

    /**
     * Gives the user's vehicles, the SoapFault that the service answered, or null without an
     * answer.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Object> {

        private final String mUser;
        private final String mPassword;
        private final Integer mType;

        UserLoginTask(String user, String password, Integer type) {
            mUser = user;
            mPassword = password;
            mType = type;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // The activity is passed in as the Context. A SoapFault is returned as a value
                // rather than thrown, so onPostExecute can tell a service refusal from a missing
                // answer.
                return new ConsultarMovilesUsuario(LoginActivity.this, mUser, mPassword, mType).callWS();
            } catch (SoapFault soapFault) {
                return soapFault;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Cleared first, so a failed attempt can be retried with the same button.
            mAuthTask = null;
            mProgressView.setVisibility(View.GONE);
            if (result instanceof SoapFault) {
                // The service's own fault text is shown, for example "Usuario o contraseña
                // incorrectos" for wrong credentials.
                mPasswordView.setError(((SoapFault) result).faultstring);
                mPasswordView.requestFocus();
            } else if (result == null) {
                mPasswordView.setError(getString(R.string.error_connection));
            } else {
                // Credentials are written only after a successful answer. A wrong password
                // therefore never overwrites or creates the saved login.
                getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE).edit()
                        .putString(Preferences.USER, mUser)
                        .putString(Preferences.PASSWORD, mPassword)
                        .putInt(Preferences.USER_TYPE, mType)
                        .apply();
                // This must be set before MainActivity starts, because its onCreate sizes the
                // marker array from this list.
                Information.vehicles = (List<Vehicle>) result;
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack. The tests also use
                // isFinishing as the sign of success.
                finish();
            }
        }
    }
}
