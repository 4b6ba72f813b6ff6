/*
 * Lets the user choose a start and end date and time and returns them as Date extras to the
 * activity that started it. onCreate fills both date fields with today's date and reads the list
 * position the caller passed in. The four show methods open picker dialogs that write into those
 * fields, and getPath parses date and time text together and, on success, sets the result and
 * finishes. The inner task queries a web service for the distance travelled between two dates and
 * writes the reply into the distance view on the UI thread. A screen view is reported to analytics
 * once per creation.
 */
package uy.com.sytanix.segurasatelitalapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.ksoap2.SoapFault;

import uy.com.sytanix.segurasatelitalapp.fragments.DatePickerFragment;
import uy.com.sytanix.segurasatelitalapp.fragments.TimePickerFragment;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarDistanciaRecorridaWS;

public class PathsActivity extends AppCompatActivity {

    private GetDistanceTask mDistanceTask = null;
    TextView mDateFrom;
    TextView mDateTo;
    TextView mTimeFrom;
    TextView mTimeTo;
    /**
     * Position read from the launching intent and echoed back unchanged in the result extras, so
     * the caller can match the dates to its own list entry.
     */
    int vListPos;
    TextView mTv_distance;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paths);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDateFrom=(TextView) findViewById(R.id.date_picker_from);
        mDateTo=(TextView) findViewById(R.id.date_picker_to);
        mTimeFrom = (TextView) findViewById(R.id.time_picker_from);
        mTimeTo = (TextView) findViewById(R.id.time_picker_to);

        // Zero-padded, so 5 March 2024 shows as "05/03/2024", a form that getPath's parse pattern
        // accepts.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = GregorianCalendar.getInstance();
        Bundle b = getIntent().getExtras();
        // getExtras must be non-null, so the launching intent has to carry extras; a missing key
        // gives 0.
        vListPos = b.getInt("vListPos");
        c.set(Calendar.ZONE_OFFSET,0);
        String dateString = dateFormat.format(c.getTime());
        mDateFrom.setText(dateString);
        mDateTo.setText(dateString);

        // The application object must be an AnalyticsApplication or this cast throws.
        mTracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        sendScreenName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button arrives as android.R.id.home; treating it as back finishes without
        // setResult, so the caller receives RESULT_CANCELED.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void showDateFromPickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        // Each picker is handed the TextView it writes its choice into; the date pickers differ
        // only in that view and the fragment tag.
        newFragment.setDateTextviewReference(mDateFrom);
        newFragment.show(getFragmentManager(), getString(R.string.date_from));
    }

    public void showDateToPickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setDateTextviewReference(mDateTo);
        newFragment.show(getFragmentManager(), getString(R.string.date_to));
    }

    public void showTimeFromPickerDialog(View v) {
        TimePickerFragment newFragment = new TimePickerFragment();
        // Same wiring as the date pickers, but the time fragment writes zero-padded HH:mm text
        // into the given view.
        newFragment.setTimeTextViewReference(mTimeFrom);
        newFragment.show(getFragmentManager(),  getString(R.string.time_from));
    }

    public void showTimeToPickerDialog(View v) {
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.setTimeTextViewReference(mTimeTo);
        newFragment.show(getFragmentManager(), getString(R.string.time_to));
    }

    public void getPath(View v) {
        SimpleDateFormat dateFormatUI = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        try {
            // The text must match "dd/MM/yyyy HH:mm". Unpadded dates from DatePickerFragment such
            // as "5/3/2024" still parse, because SimpleDateFormat ignores field width when
            // parsing. If a time field holds no parsable time, this throws and the activity stays
            // open without setting a result, asking for the times.
            Date dateFrom = dateFormatUI.parse(mDateFrom.getText().toString()+" "+mTimeFrom.getText().toString());
            Date dateTo = dateFormatUI.parse(mDateTo.getText().toString()+" "+mTimeTo.getText().toString());

            // Date is Serializable, so both instants travel as extras alongside vListPos;
            // setResult must come before finish for the caller to receive them.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("dateFrom",dateFrom);
            returnIntent.putExtra("dateTo",dateTo);
            returnIntent.putExtra("vListPos", vListPos);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }catch (ParseException e) {
            e.printStackTrace();
            // The fields keep their text on failure, so the user can pick the missing times and
            // try again.
            Toast.makeText(this, R.string.error_pick_times, Toast.LENGTH_LONG).show();
        }
    }

    //Analytics Google
    private void sendScreenName() {
        String name = this.getLocalClassName();
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs the distance query off the main thread: doInBackground returns the raw reply text and
     * onPostExecute, on the UI thread, decides how to show it.
     */
    public class GetDistanceTask extends AsyncTask<Void, Void, String> {

        /**
         * Credentials, vehicle id and date strings are fixed at construction and passed unchanged
         * to the web service call.
         */
        private final String mEmail, mPassword, mMovilId, mDateFrom, mDateTo;
        private final Integer mUserType;

        GetDistanceTask(String email, String password, String movilId, String dateFrom, String dateTo, Integer userType) {
            mEmail = email;
            mPassword = password;
            mMovilId = movilId;
            mDateFrom = dateFrom;
            mDateTo = dateTo;
            mUserType = userType;
        }

        @Override
        protected String doInBackground(Void... params) {
            String distance = "";
            try {
                // The service reply is cast to String; a SOAP fault's message is returned in its
                // place, and any other failure yields an empty string, which onPostExecute treats
                // as no result.
                ConsultarDistanciaRecorridaWS ws = new ConsultarDistanciaRecorridaWS(PathsActivity.this, mEmail, mPassword, mMovilId, mDateFrom, mDateTo, mUserType);
                distance = (String) ws.callWS();
                return distance;
            } catch (SoapFault soapFault) {
                distance = soapFault.faultstring;
            } catch (Exception e) {
                return "";
            }
            return distance;
        }

        @Override
        protected void onPostExecute(final String distance) {
            TextView tvDistance = (TextView) findViewById(R.id.tv_distance);
            if(distance != null && !distance.isEmpty()){
                try {
                    // Numeric replies are shown truncated to a whole number, e.g. "1234.7" shows
                    // as 1234 followed by the unit label; text that does not parse, such as a
                    // fault message, is shown in red and also toasted.
                    Double vDistance = Double.parseDouble(distance);
                    tvDistance.setText(getString(R.string.distance_spent) + ": " + vDistance.intValue()+" "+getString(R.string.distance_spent_unit));
                    tvDistance.setTextColor(Color.BLACK);
                }catch(NumberFormatException e){
                    tvDistance.setText(distance);
                    tvDistance.setTextColor(Color.RED);
                    Toast.makeText(PathsActivity.this,distance, Toast.LENGTH_LONG).show();
                }
            }else{
                // A null or empty reply clears the view, so an earlier distance does not stay on
                // screen.
                tvDistance.setText("");
            }
            tvDistance.invalidate();
        }

        @Override
        protected void onCancelled() {
            // A cancelled task leaves the distance view blank rather than showing stale text.
            TextView tvDistance = (TextView) findViewById(R.id.tv_distance);
            tvDistance.setText("");
            tvDistance.invalidate();
        }
    }


}
