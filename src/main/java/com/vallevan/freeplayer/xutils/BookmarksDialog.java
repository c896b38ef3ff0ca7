/*
 * Full-screen dialog that asks for a name: the left button closes it, and the right button passes
 * the text field's content to the registered ClickListener and then closes it.
 */
package com.vallevan.freeplayer.xutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.weight.ClearSearchEditText;

public class BookmarksDialog extends Dialog {

    private Context context;
    private ClickListener mClickListener;
    TextView textView;
    private View mView;
    private ClearSearchEditText editText;

    public interface ClickListener {
        void determine(String name);
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public BookmarksDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks_dialog);
        // Touches outside are ignored, but the back key still cancels.
        this.setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView();
    }

    public void initView() {
        findViewById(R.id.dialog_hint_msg_left_tv).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.dialog_hint_msg_right_tv).setOnClickListener(v -> {

            if (mClickListener != null) {
                // Only checked when a listener is set; an empty name shows a toast and leaves the
                // dialog open, while whitespace-only text passes.
                if (editText.getText().toString().equals("")) {
                    ToastUtils.show("名称不能为空");
                    return;
                }
                mClickListener.determine(editText.getText().toString());

            }
            dismiss();
        });
        // Assigned after the listeners are set, which works because the lambda reads editText only
        // at click time.
        editText = findViewById(R.id.new_edit_tev);
    }

}
