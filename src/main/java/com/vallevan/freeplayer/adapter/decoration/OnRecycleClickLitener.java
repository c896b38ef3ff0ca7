package com.vallevan.freeplayer.adapter.decoration;

import android.view.View;

public interface OnRecycleClickLitener {

    /**
     * id, type and name are mostly the item's own; a list may pass other values there instead
     * (a tile's label text, a folder's name and chosen action, a booking code).
     */
    void onItemClickLitener(View view, int position,String id,String type,String name);
}
