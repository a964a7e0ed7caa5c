// Stand-in for XRefreshView's IFooterCallBack: the footer told about load-more states.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {

    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    boolean isShowing();

    void show(boolean show);

    int getFooterHeight();
}
