/*
 * Full-screen confirmation dialog: the left button closes it, and the right button calls the
 * registered ClickListener's determine and then closes it.
 */
package com.vallevan.freeplayer.xutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallevan.freeplayer.R;

public class DeleteDialog extends Dialog {
    private Context context;
    private ClickListener mClickListener;
    TextView textView;
    private View mView;


    public interface ClickListener {
        void determine();
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public DeleteDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        // Outside touches do nothing, while the back key still cancels without calling the
        // listener.
        this.setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView();
    }

    public void initView() {
        findViewById(R.id.dialog_hint_msg_left_tv).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.dialog_hint_msg_right_tv).setOnClickListener(v -> {

            // The listener is optional; without one, the confirm button only closes the dialog.
            if (mClickListener != null) {
                mClickListener.determine();

            }
            dismiss();
        });
    }

}
