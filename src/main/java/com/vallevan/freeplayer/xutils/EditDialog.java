/*
 * Builds the rename dialog from edit_dialog with the field pre-filled. The left button only
 * dismisses. The right button trims the text and, if the result is empty, shows a toast and leaves
 * the dialog open; otherwise it passes the text to the listener and dismisses.
 */
package com.vallevan.freeplayer.xutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.ClearSearchEditText;

/**
 * Renames a bookmark: the field starts with the current name, and confirm passes the new one to
 * the listener.
 */
public class EditDialog extends Dialog {
    private final String name;
    private ClickListener mClickListener;

    public interface ClickListener {
        void determine(String input);
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public EditDialog(Context context, String name) {
        super(context, R.style.Dialog_FullScreen);
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);
        // Outside taps do not cancel, so the dialog closes only through its two buttons.
        setCanceledOnTouchOutside(false);
        ClearSearchEditText editText = findViewById(R.id.new_edit_tev);
        editText.setText(name);
        // Puts the cursor after the existing name, so typing appends to it.
        editText.setSelection(editText.length());
        findViewById(R.id.dialog_hint_msg_left_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_hint_msg_right_tv).setOnClickListener(v -> {
            // Trimming means "  " counts as empty, and " a " is passed on as "a".
            String input = editText.getText().toString().trim();
            if (input.isEmpty()) {
                ToastUtils.show("名称不能为空");
                return;
            }
            // The listener is optional; without one, confirm only closes the dialog.
            if (mClickListener != null) {
                mClickListener.determine(input);
            }
            dismiss();
        });
    }
}
