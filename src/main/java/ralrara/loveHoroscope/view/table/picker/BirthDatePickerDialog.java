/*
 * A DatePickerDialog variant that the sign picker uses to choose a birth date; it keeps the list
 * of sign views handed to it at creation.
 */
package ralrara.loveHoroscope.view.table.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.List;

public class BirthDatePickerDialog extends DatePickerDialog {
    List<SignImageView> signs;

    public BirthDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth, List<SignImageView> signs) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.signs = signs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reaches DatePickerDialog's own handling, which passes the
        // chosen date to the callback.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            super.onClick(dialog, which);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
    }

    /**
     * Left empty, so none of DatePickerDialog's own stop handling runs.
     */
    @Override
    protected void onStop() {
    }

}
