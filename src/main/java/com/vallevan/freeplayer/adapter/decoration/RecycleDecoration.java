package com.vallevan.freeplayer.adapter.decoration;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The divider line of a vertical list.
 */
public class RecycleDecoration extends RecycleViewDivider {

    /**
     * Always vertical: a line goes under each row.
     */
    public RecycleDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
