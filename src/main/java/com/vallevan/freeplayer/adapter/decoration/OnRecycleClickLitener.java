package com.vallevan.freeplayer.adapter.decoration;

import android.view.View;

public interface OnRecycleClickLitener {

    /**
     * s receives the tile's label text. x and y are extra string fields.
     */
    void onItemClickLitener(View view, int postion,String s,String x,String y);
}
