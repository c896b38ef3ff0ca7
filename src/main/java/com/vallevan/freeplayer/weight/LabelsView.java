/*
 * Makes one styled TextView per word in setLabels and places them left to right, wrapping to a new
 * row when the next label would pass the inner width. onMeasure and onLayout run the same wrapping
 * walk, so the rows measured are the rows laid out, and gap spaces labels both within a row and
 * between rows.
 */
package com.vallevan.freeplayer.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows words as rounded labels that flow into as many rows as they need; a tap on a label
 * reports the label, its word and its position.
 */
public class LabelsView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final int gap;
    private OnLabelClickListener listener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap of 10 dp in pixels, also used for label padding and corner radius.
        gap = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        // Old labels go, so positions always restart at 0 for the new list.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            // Final copies for the click lambda; position is the word's index in the given list.
            final int position = i;
            final String word = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setText(word);
            label.setTextSize(14);
            label.setTextColor(Color.DKGRAY);
            label.setPadding(gap, gap / 2, gap, gap / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF2F3F8);
            background.setCornerRadius(gap * 2);
            label.setBackground(background);
            label.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLabelClick(label, word, position);
                }
            });
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps a long label at the row width, while its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps only when x > 0, so a label wider than the row still takes a row of its own
            // instead of leaving an empty one. E.g. width 300, gap 20, labels 120, 120, 80: x
            // reaches 280, and 280 + 80 > 300 starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x carries a trailing gap, but the overflow test adds only the next label's width, so
            // a row's last gap never forces a wrap.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Rows plus the gaps between them plus vertical padding; with no children only the padding
        // remains.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // Width is always the spec size, even under WRAP_CONTENT; resolveSize keeps the height
        // within the parent's limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which can differ from the measured one if the parent
        // changed it.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
