/*
 * Builds a bottom sheet from the more_functions_pop layout and refills its list with one row per
 * tag on each showPopupWindow call. Row taps and the add view both report through the one listener
 * set with setOnClickItemListener, which is read at tap time, so taps before a listener is set do
 * nothing. The window is focusable and fills the screen width.
 */
package com.vallevan.freeplayer.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.bean.WatchUserTagBean;

import java.util.List;

/**
 * A sheet at the bottom of the screen listing the user's bookmarks: a tap on one reports its id,
 * and "新建收藏夹" asks for a new one.
 */
public class MoreFunctionsPopUp extends PopupWindow {

    public interface OnClickItemListener {
        void setOnItemClickListener(String watchId);

        void setOnAddClickListener();
    }

    private final Activity activity;
    private final LinearLayout tagList;
    private OnClickItemListener listener;

    public MoreFunctionsPopUp(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.more_functions_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A background together with setOutsideTouchable lets a touch outside the sheet dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        tagList = getContentView().findViewById(R.id.more_tag_list);
        getContentView().findViewById(R.id.more_add).setOnClickListener(v -> {
            if (listener != null) {
                listener.setOnAddClickListener();
            }
        });
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor, List<WatchUserTagBean.DataDTO.InfoDTO> tags) {
        // Drops the rows of an earlier show so repeated calls do not stack duplicates; an empty
        // list leaves no tag rows at all.
        tagList.removeAllViews();
        // Row height of 48 dp in pixels, e.g. density 2.0 gives 96 px.
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (WatchUserTagBean.DataDTO.InfoDTO tag : tags) {
            TextView row = new TextView(activity);
            row.setText(tag.getName());
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER);
            // The lambda captures this loop's tag, so each row reports its own id.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.setOnItemClickListener(tag.getId());
                }
            });
            tagList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Opens at the bottom of the anchor's window with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
