/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
 * serves: picks a date.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private DatePicker datePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, int submitColor,
                          int cancelColor, int titleBgColor, boolean outSideCancelable) {
        super(context, submitColor, cancelColor, titleBgColor, outSideCancelable);
        this.listener = listener;
    }

    @Override
    protected View createContent(Context context) {
        datePicker = new DatePicker(context);
        // Dates after today cannot be picked here, while the real picker's default range runs from
        // 1900 to 2100 with no cap at today.
        datePicker.setMaxDate(System.currentTimeMillis());
        return datePicker;
    }

    @Override
    protected void onSubmit(View clickView) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onTimeSelect(date.getTime(), clickView);
    }
}
