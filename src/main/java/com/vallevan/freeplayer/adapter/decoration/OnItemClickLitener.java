/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.vallevan.freeplayer.adapter.decoration;

import android.view.View;

public interface OnItemClickLitener {
	public void onItemClick(View view, int position);
}
