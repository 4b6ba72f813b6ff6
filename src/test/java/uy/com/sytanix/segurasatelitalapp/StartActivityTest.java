/*
 * Checks Start_activity's routing. Each login button opens LoginActivity with its own user type
 * and label. Saved credentials skip straight to an automatic login. The info button opens the
 * bundled page in InfoWebViewActivity.
 */
package uy.com.sytanix.segurasatelitalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uy.com.sytanix.segurasatelitalapp.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachLoginButtonOpensLoginWithItsTypeAndLabel() {
        Start_activity activity = Robolectric.setupActivity(Start_activity.class);
        // Each row pairs a button id with the USER_TYPE it must send: flota 3, alias 4, movil 2.
        // The labels array is in the same order.
        int[][] buttons = {{R.id.btn_start_flota, 3}, {R.id.btn_start_alias, 4}, {R.id.btn_start_movil, 2}};
        String[] labels = {"Flota", "Alias", "Móvil"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i][0]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every pass sees the
            // intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(buttons[i][1], intent.getIntExtra("USER_TYPE", -1));
            assertEquals(labels[i], intent.getStringExtra("USER_TYPE_TEXT"));
        }
        // The start screen is left by going back, once every button has been checked.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedCredentialsGoStraightToLogin() {
        // Saved user, password and type make Start_activity forward to LoginActivity with
        // "LoggedIn" and finish itself.
        RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE).edit()
                .putString(Preferences.USER, "flota").putString(Preferences.PASSWORD, "flota123")
                .putInt(Preferences.USER_TYPE, 3).apply();
        Start_activity activity = Robolectric.setupActivity(Start_activity.class);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("LoggedIn", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoButtonOpensTheInfoPage() {
        Start_activity activity = Robolectric.setupActivity(Start_activity.class);
        activity.findViewById(R.id.btn_info).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The info screen is built from the intent the button sent, so the page loaded is the one
        // the start screen asks for.
        InfoWebViewActivity info = Robolectric.buildActivity(InfoWebViewActivity.class, intent).setup().get();
        WebView webView = info.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/info.html", shadowOf(webView).getLastLoadedUrl());
    }
}
