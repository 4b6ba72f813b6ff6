/*
 * Runs LoginActivity under Robolectric against the SOAP service that ServicioDePrueba.iniciar
 * brings up, with real background threads. Tests drive the screen through its widgets and then
 * poll with ServicioDePrueba.esperar until the async task has reported. Each test then checks what
 * the task left behind: the next started activity, the static Information.vehicles, the saved
 * preferences and the field errors.
 */
package uy.com.sytanix.segurasatelitalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uy.com.sytanix.segurasatelitalapp.information.Information;
import uy.com.sytanix.segurasatelitalapp.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The service is started once per JVM, and later calls return at once.
        ServicioDePrueba.iniciar();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
        // Information.vehicles is static and outlives a test, so it is reset to keep one test's
        // login from satisfying another's assertions.
        Information.vehicles = null;
    }

    /**
     * Returns right after the click, while the login task may still be running. Callers that
     * expect an answer must wait with esperar.
     */
    private LoginActivity signIn(int type, String user, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("USER_TYPE", type).putExtra("USER_TYPE_TEXT", "Alias");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsOpenTheMapWithTheUsersVehicles() throws Exception {
        final LoginActivity activity = signIn(4, "alias", "alias123");
        // finish() is called only on success, so this waits until the vehicle list has arrived.
        ServicioDePrueba.esperar(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Information.vehicles.size());
        // The user "alias" of type 4 owns exactly one vehicle, "Camioneta 02".
        assertEquals("Camioneta 02", Information.vehicles.get(0).getId());
        assertEquals("alias", prefs.getString(Preferences.USER, ""));
        assertEquals("alias123", prefs.getString(Preferences.PASSWORD, ""));
        // A default of -1 makes a missing type fail the test instead of matching by accident.
        assertEquals(4, prefs.getInt(Preferences.USER_TYPE, -1));
    }

    @Test
    public void savedCredentialsLogInByThemselves() throws Exception {
        prefs.edit().putString(Preferences.USER, "flota").putString(Preferences.PASSWORD, "flota123")
                .putInt(Preferences.USER_TYPE, 3).apply();
        // The intent carries no USER_TYPE, so the type 3 sent to the service can come only from
        // the saved preferences.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("LoggedIn", true);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ServicioDePrueba.esperar(() -> activity.isFinishing());
        // The user "flota" has three vehicles; MainActivityTest relies on the same count.
        assertEquals(3, Information.vehicles.size());
    }

    @Test
    public void anEmptyFieldIsToldAndNothingIsCalled() {
        // Nothing is started, so these checks need no waiting. Only the empty password gets the
        // required-field error.
        LoginActivity activity = signIn(3, "flota", "");
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        assertEquals("Este campo es obligatorio", ((EditText) activity.findViewById(R.id.password)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.user)).getError());
        assertNull(Information.vehicles);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongCredentialsAreToldOnThePassword() throws Exception {
        final LoginActivity activity = signIn(3, "flota", "otra");
        final EditText password = activity.findViewById(R.id.password);
        // Waits for onPostExecute to set the fault text, because the failure path does not finish
        // the activity.
        ServicioDePrueba.esperar(() -> password.getError() != null);
        assertEquals("Usuario o contraseña incorrectos", password.getError().toString());
        assertTrue(!activity.isFinishing());
        // The null default proves that a refused login saved no user.
        assertNull(prefs.getString(Preferences.USER, null));
    }
}
