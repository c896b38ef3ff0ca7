/*
 * A yes/no dialog built from sign_out_dialog. The left button dismisses. The right button calls
 * the listener, if one is set, and then dismisses.
 */
package com.vallevan.freeplayer.xutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.vallevan.freeplayer.R;

/**
 * Asks before the account is deregistered; the listener is called only on confirm.
 */
public class SignOutDialog extends Dialog {
    private ClickListener mClickListener;

    public interface ClickListener {
        void determine();
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public SignOutDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_out_dialog);
        // Outside taps are ignored, so only the buttons can close it.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.dialog_hint_msg_left_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_hint_msg_right_tv).setOnClickListener(v -> {
            // setClickListener may be called any time before the tap; with no listener, confirming
            // only closes the dialog.
            if (mClickListener != null) {
                mClickListener.determine();
            }
            dismiss();
        });
    }
}
