/*
 * Converts the from/to range picked on PathsActivity's screen into the service's date format and
 * asks GetDistanceTask for the distance that the vehicle in extra "movilid" covered in it. It
 * reuses the parent's layout and pickers, and only relabels the shared button and replaces what it
 * does. The user, password and user type come from the shared preferences that a successful login
 * stored.
 */
package uy.com.sytanix.segurasatelitalapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import uy.com.sytanix.segurasatelitalapp.utils.Preferences;

/**
 * PathsActivity's range pickers put to the distance that one vehicle (extra "movilid") travelled
 * in that range: its button runs GetDistanceTask, which shows the result in tv_distance.
 */
public class DistanceActivity extends PathsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.btn_get_path)).setText(R.string.btn_get_distance);
    }

    /**
     * Replaces the parent's path request: the button keeps its id btn_get_path, so the layout's
     * click handler lands here.
     */
    @Override
    public void getPath(View v) {
        SharedPreferences prefs = getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
        SimpleDateFormat dateFormatDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormatUI = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try {
            // Each picker pair is joined as "dd/MM/yyyy HH:mm" and rewritten as "yyyy-MM-dd
            // HH:mm:ss", so 08:00 becomes 08:00:00. A date or time whose text does not parse
            // throws ParseException, and no task is started.
            String dateFrom = dateFormatDB.format(dateFormatUI.parse(mDateFrom.getText() + " " + mTimeFrom.getText()));
            String dateTo = dateFormatDB.format(dateFormatUI.parse(mDateTo.getText() + " " + mTimeTo.getText()));
            // Missing preferences fall back to "" and type 0. An absent "movilid" extra is passed
            // on as null.
            new GetDistanceTask(prefs.getString(Preferences.USER, ""), prefs.getString(Preferences.PASSWORD, ""),
                    getIntent().getStringExtra("movilid"), dateFrom, dateTo, prefs.getInt(Preferences.USER_TYPE, 0)).execute();
        } catch (ParseException e) {
            // The toast is the only sign to the user of an unpicked or unreadable date or time.
            e.printStackTrace();
            Toast.makeText(this, R.string.error_pick_times, Toast.LENGTH_LONG).show();
        }
    }
}
