/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
 * serves: a dialog at the bottom of the screen with a cancel/confirm bar above the picker.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private View clickView;

    protected BasePickerView(Context context, int submitColor, int cancelColor, int titleBgColor,
                             boolean outSideCancelable) {
        this.context = context;
        // The picker always lives in a Dialog here, whereas the real library by default attaches
        // the picker to the activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(titleBgColor);
        bar.addView(button("取消", cancelColor, v -> dialog.dismiss()),
                new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(button("确定", submitColor, v -> {
            onSubmit(clickView);
            dialog.dismiss();
        }), new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar);
        root.addView(createContent(context), new LinearLayout.LayoutParams(-1, -2));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 15);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        return button;
    }

    protected abstract View createContent(Context context);

    protected abstract void onSubmit(View clickView);

    public void show() {
        show(null);
    }

    /** clickView is the view that opened the picker; it is handed back with the choice. */
    public void show(View clickView) {
        this.clickView = clickView;
        dialog.show();
    }
}
