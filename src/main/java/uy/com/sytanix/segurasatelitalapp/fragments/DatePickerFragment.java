/*
 * Shows a date picker opened at today's date and writes the chosen date into a TextView supplied
 * by the caller, as day/month/year text without zero padding.
 */
package uy.com.sytanix.segurasatelitalapp.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView tvDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog, this, year, month, day);
    }

    /**
     * Must be called before the user confirms a date, because onDateSet writes to this view
     * without a null check.
     */
    public void setDateTextviewReference(TextView tvDate){
        this.tvDate=tvDate;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is zero-based, hence the +1; 5 March 2024 becomes "5/3/2024", which
        // PathsActivity's parse still accepts.
        tvDate.setText(day+"/"+(month+1)+"/"+year);
        tvDate.invalidate();
    }
}
