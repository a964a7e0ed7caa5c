// Stand-in for the XRefreshView library's XRefreshView: pull down at the top to refresh, scroll to the end of its RecyclerView to load more.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int touchSlop;
    // 下拉至少 40dp 才算刷新
    private final float refreshDistance;
    private XRefreshViewListener listener;
    private RecyclerView recyclerView;
    private View footerView;
    private float downY;
    private boolean pulling;
    private boolean refreshing;
    private boolean loadingMore;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1) && !loadingMore && listener != null) {
                loadingMore = true;
                if (footerView != null) {
                    footerView.setVisibility(VISIBLE);
                    ((IFooterCallBack) footerView).onStateRefreshing();
                }
                listener.onLoadMore();
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 40 * getResources().getDisplayMetrics().density;
    }

    /**
     * The first RecyclerView added is the list watched for load-more. It takes the height left
     * over by the footer.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (recyclerView == null && child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(scrollListener);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * The footer must be an IFooterCallBack. It sits below the list and shows only while more is
     * loading.
     */
    public void setCustomFooterView(View footerView) {
        this.footerView = footerView;
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void stopRefresh() {
        // Only clears the flag: this stub draws no refresh header and never moves the list while
        // pulling, unlike XRefreshView, which shows a header and then hides it.
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footerView != null) {
            ((IFooterCallBack) footerView).onStateFinish(true);
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && recyclerView != null && ev.getY() - downY > touchSlop
                        && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY >= refreshDistance
                    && !refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
        }
        return true;
    }
}
