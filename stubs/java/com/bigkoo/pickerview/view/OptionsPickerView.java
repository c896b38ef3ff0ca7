/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
 * serves: picks one entry of a list on a wheel.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectOption,
                             int submitColor, int cancelColor, int titleBgColor, boolean outSideCancelable) {
        super(context, submitColor, cancelColor, titleBgColor, outSideCancelable);
        this.listener = listener;
        this.selectOption = selectOption;
    }

    @Override
    protected View createContent(Context context) {
        // A plain NumberPicker stands in for the real library's wheels, so only one level exists.
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    public void setPicker(List<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come only from String.valueOf, whereas the real picker shows
            // getPickerViewText() for items that implement IPickerViewData.
            labels[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        wheel.setDisplayedValues(labels.length == 0 ? null : labels);
        wheel.setValue(Math.min(selectOption, wheel.getMaxValue()));
    }

    @Override
    protected void onSubmit(View clickView) {
        listener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
    }
}
