// Stands in for SmartRefreshLayout 1.x's RefreshLayout: what a listener is handed to end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
