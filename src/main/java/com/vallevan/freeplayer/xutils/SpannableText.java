/*
 * Turns content into a SpannableString with a ClickableSpan over each target. Each span reports
 * its own code to the listener and paints with the stored colour and underline. setParam must come
 * before setTextView, which reads content, targets and codes. The colour and underline are read
 * each time a span draws, so setTargetStyle sets how the links look.
 */
package com.vallevan.freeplayer.xutils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Shows a text in which two target phrases are links; a tap on one calls the listener with that
 * target's code.
 */
public class SpannableText {
    private final Context context;
    private final ITextListener listener;
    private String content;
    private String[] targets;
    private String[] codes;
    /**
     * A resolved colour int, not the resource id.
     */
    private int color;
    private boolean underline;

    public SpannableText(Context context, ITextListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setParam(String content, String target1, String target2, String code1, String code2) {
        this.content = content;
        targets = new String[]{target1, target2};
        codes = new String[]{code1, code2};
    }

    /** colorRes: the links' colour; underline: whether they are underlined. */
    public void setTargetStyle(int colorRes, boolean underline) {
        color = ContextCompat.getColor(context, colorRes);
        this.underline = underline;
    }

    public void setTextView(TextView textView) {
        SpannableString text = new SpannableString(content);
        for (int i = 0; i < targets.length; i++) {
            // Only the first occurrence gets a span; a target missing from content is skipped and
            // stays plain text.
            int start = content.indexOf(targets[i]);
            if (start < 0) {
                continue;
            }
            // Copied into a final local so each span keeps its own code rather than whatever i
            // points at later.
            final String code = codes[i];
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClickText(code);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, start + targets[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Keeps a tapped link from being shaded with the default highlight.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
