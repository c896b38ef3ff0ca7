/*
 * Stand-in for SmartRefreshLayout's refresh callback (see api.RefreshLayout for why).
 */
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
