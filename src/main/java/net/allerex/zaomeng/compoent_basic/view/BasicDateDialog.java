/*
 * Shows a date picker in an AlertDialog with its own OK and cancel buttons and reports the choice
 * through OnDateSetListener. The constructor inflates the layout and starts the picker at today's
 * date, but the layout becomes the dialog's content only in showDateDialog. OK reports the picked
 * date with a 1-based month and cancel reports 0, 0, 0; both then close the dialog. The picked
 * year, month and day are also saved and restored with the dialog state.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

import net.allerex.zaomeng.compoent_basic.R;

public class BasicDateDialog extends AlertDialog implements
        DatePicker.OnDateChangedListener, View.OnClickListener {
    private final DatePicker mDatePicker;
    private final OnDateSetListener mDateSetListener;
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    /**
     * Field initializers run before the constructor body, so the picker starts at today's date;
     * monthOfYear is 0-based, as DatePicker expects.
     */
    Calendar calendar= Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int monthOfYear =calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DATE);
    private View view;

    private Button mOkBtn;
    private Button mCancelBtn;

    public BasicDateDialog(Context context, OnDateSetListener callback) {
        // Theme 0 leaves AlertDialog to pick its default dialog theme.
        this(context, 0, callback);
    }


    public BasicDateDialog(Context context, int theme,
                           OnDateSetListener callBack) {
        super(context, theme);
        mDateSetListener = callBack;
        view = LayoutInflater.from(getContext()).inflate(
                R.layout.basic_date_dialog, null);
        mOkBtn = (Button) view.findViewById(R.id.date_picker_ok);
        mCancelBtn = (Button) view.findViewById(R.id.date_picker_cancle);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    public void setCancelText(String text) {
        mCancelBtn.setText(text);
    }

    public void setCancelText(int id) {
        mCancelBtn.setText(id);
    }

    public void setOkText(String text) {
        mOkBtn.setText(text);
    }

    public void setOkText(int id) {
        mOkBtn.setText(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_picker_ok) {
            if (null != mDateSetListener) {
                mDatePicker.clearFocus();
                // DatePicker months are 0-based, so a March pick gives getMonth() 2 and the
                // listener 3; clearFocus first commits any value still being typed into the
                // picker.
                mDateSetListener.onDateSet(mDatePicker,
                        mDatePicker.getYear(), mDatePicker.getMonth() + 1,
                        mDatePicker.getDayOfMonth());
            }
            cancel();
        } else {
            if (null != mDateSetListener) {
                // Zeros in all three fields signal cancel, since a real pick always has a month of
                // at least 1.
                mDateSetListener.onDateSet(mDatePicker, 0, 0, 0);
            }
            cancel();
        }
    }

    public static interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public void showDateDialog() {
        // setContentView runs after show so it replaces the layout that AlertDialog installs when
        // it is first created.
        show();
        setContentView(view);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfMonth, int dayOfMonth) {
        // Re-initializes the picker with the date it already shows and keeps this dialog as its
        // listener.
        mDatePicker.init(year, monthOfMonth, dayOfMonth, this);
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Saved with the picker's 0-based month, unlike the 1-based month passed to onDateSet.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);

        mDatePicker.init(year, month, day, this);
    }
}
