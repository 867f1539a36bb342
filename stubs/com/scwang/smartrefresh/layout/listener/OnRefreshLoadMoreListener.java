// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener: called when a refresh or a
// load-more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
