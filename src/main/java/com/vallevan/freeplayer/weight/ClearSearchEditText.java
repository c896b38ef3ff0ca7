/*
 * Keeps a clear icon in the end compound-drawable slot only while the field holds text, refreshing
 * it after every edit, and treats a finger lifted over that icon's strip as a request to empty the
 * field.
 */
package com.vallevan.freeplayer.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that shows a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearSearchEditText extends AppCompatEditText {
    private final Drawable clearIcon;

    public ClearSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // 20 dp in pixels, e.g. density 3.0 gives a 60 px square; bounds must be set because
        // setCompoundDrawables draws with the drawable's own bounds.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon();
            }
        });
        // Sets the initial state, for text already present from the layout.
        showClearIcon();
    }

    private void showClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Only the end slot (index 2) changes; start, top and bottom drawables are kept.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit strip, e.g. width 600, right padding 20, icon 60: any lift at x 520 or more clears;
        // setText then fires afterTextChanged, which removes the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
