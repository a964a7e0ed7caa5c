/*
 * A load-more footer for XRefreshView lists. It inflates xlistview_footer, keeps its progress bar
 * visible, hides the hint text and centres the inflated layout horizontally. Every IFooterCallBack
 * state method is empty, isShowing reports false and the footer height is reported as 0, so the
 * footer never changes by itself as the list state changes. Callers show, hide and size it only
 * through the content-area helpers at the end of the class.
 */
package cn.zallevan.edu.psstudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;

/**
 * @类名：FooterView
 * @描述：
 */
public class FooterView extends RelativeLayout implements IFooterCallBack {

    /**
     * The content container inside the inflated layout. The public visibility and height helpers
     * act on this container, not on the FooterView itself.
     */
    private RelativeLayout xlistview_footer_content;
    private TextView xlistview_footer_hint_textview;
    private ProgressBar ivFooterLoading;
    private View footerView;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so the root params of the layout XML are dropped. Explicit
        // params are set further down after addView.
        footerView = LayoutInflater.from(context).inflate(
                R.layout.xlistview_footer, null);
        ivFooterLoading = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        ivFooterLoading.setVisibility(View.VISIBLE);
        xlistview_footer_content = (RelativeLayout) footerView
                .findViewById(R.id.xlistview_footer_content);
        xlistview_footer_hint_textview = (TextView) footerView
                .findViewById(R.id.xlistview_footer_hint_textview);
        addView(footerView);
        // Only the spinner stays visible; the hint text is never shown again by this class.
        xlistview_footer_hint_textview.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // CENTER_HORIZONTAL has an effect because the params are RelativeLayout params and the
        // footer's parent is this RelativeLayout.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        footerView.setLayoutParams(layoutParams);
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {

    }

    @Override
    public void onStateReady() {
    }

    @Override
    public void onStateRefreshing() {
    }

    @Override
    public void onReleaseToLoadMore() {
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
    }

    @Override
    public void onStateComplete() {
    }

    @Override
    public boolean isShowing() {
        // Always false, because show() stores no state.
        return false;
    }

    @Override
    public void show(boolean show) {

    }

    @Override
    public int getFooterHeight() {
        // Reports zero whatever the real measured height is.
        return 0;
    }

    public void setFootertVisibility(int visibility) {
        xlistview_footer_content.setVisibility(visibility);
    }

    /**
     * This takes an int, so it overloads View.setLayoutParams instead of overriding it. It sets
     * full width on the content area, with the height given in pixels or as a LayoutParams
     * constant such as WRAP_CONTENT.
     */
    public void setLayoutParams(int param) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, param);
        xlistview_footer_content.setLayoutParams(layoutParams);
    }

    public int getFootertVisibility() {
        return xlistview_footer_content.getVisibility();
    }
}
