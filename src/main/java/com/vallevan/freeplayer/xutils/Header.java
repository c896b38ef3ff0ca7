package com.vallevan.freeplayer.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vallevan.freeplayer.R;

/**
 * The title bar inside a screen's layout: header_back closes the screen, header_title shows the
 * title, and header_right is the right action. Style "Login" is the entry screen: no back button,
 * and a right action "注册" that calls the listener. The other styles ("Register", "Default",
 * "default") have the back button and no right action.
 */
public class Header {

    public interface OnClickLitener {
        void onRightClick(View view);
    }

    private final TextView title;
    private final TextView right;
    private OnClickLitener litener;

    public Header(Activity activity, String style) {
        View back = activity.findViewById(R.id.header_back);
        title = activity.findViewById(R.id.header_title);
        right = activity.findViewById(R.id.header_right);
        // The match is exact and case-sensitive. Only "Login" gets the entry layout, and null or
        // any other style gets the back button.
        boolean login = "Login".equals(style);
        // Each view is optional, and a layout without one of them just skips that part.
        if (back != null) {
            back.setVisibility(login ? View.GONE : View.VISIBLE);
            back.setOnClickListener(v -> activity.finish());
        }
        if (right != null) {
            right.setVisibility(login ? View.VISIBLE : View.GONE);
            if (login) {
                right.setText("注册");
            }
            // Reads the listener at tap time, so setOnClickLitener may be called after
            // construction.
            right.setOnClickListener(v -> {
                if (litener != null) {
                    litener.onRightClick(v);
                }
            });
        }
    }

    public void setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    public void setOnClickLitener(OnClickLitener litener) {
        this.litener = litener;
    }
}
