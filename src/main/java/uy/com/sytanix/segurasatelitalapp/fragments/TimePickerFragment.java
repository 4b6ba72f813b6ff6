/*
 * Shows a time picker opened at the current hour and minute, in 12- or 24-hour style following the
 * device setting, and writes the choice into a caller-supplied TextView as zero-padded HH:mm text.
 */
package uy.com.sytanix.segurasatelitalapp.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {



    /**
     * Must be called before the user confirms a time, because onTimeSet writes to this view
     * without a null check.
     */
    public void setTimeTextViewReference(TextView tvTime) {
        this.tvTime = tvTime;
    }

    TextView tvTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog, this, hourOfDay, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * hourOfDay is always 0 to 23 whatever the display style, so the text fits an HH:mm pattern;
     * 9:05 becomes "09:05" while 14:30 stays "14:30".
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String minutes;
        String hours;
        if(minute<10){
            minutes = "0"+minute;
        }else{
            minutes = minute+"";
        }
        if(hourOfDay<10){
            hours = "0"+hourOfDay;
        }else{
            hours = hourOfDay+"";
        }

        tvTime.setText(hours+":"+minutes);
        tvTime.invalidate();
    }

    /**
     * Callback shape for passing a picked time on as text.
     */
    public interface TimePickedListener{
        void onTimePicked(String time);
    }
}
