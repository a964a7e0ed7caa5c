/*
 * Overlay holding a progress spinner and a failure text. BaseFragment shows it for page loads,
 * hides it on success and calls setLoadingVisible on failure. Setting it to VISIBLE always returns
 * it to the spinner. A click while it is in the failed state does the same and calls
 * WifiListener.Refresh so the fragment can resend its request.
 */
package cn.zallevan.edu.studylib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.edu.studylib.R;
import cn.zallevan.edu.studylib.listener.WifiListener;

/**
 * 加载视图：加载中显示进度圈，失败后显示“点击重试”，点击后重新加载
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {

    private ProgressBar pbLoading;
    private TextView tvLoadingFail;
    private WifiListener wifiListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        tvLoadingFail = (TextView) findViewById(R.id.tvLoadingFail);
        // The whole view is the tap target for retry.
        setOnClickListener(this);
        showSpinner();
    }

    public void setWifiListener(WifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    /**
     * 加载失败：隐藏进度圈，显示重试提示
     */
    public void setLoadingVisible() {
        pbLoading.setVisibility(GONE);
        tvLoadingFail.setVisibility(VISIBLE);
    }

    private void showSpinner() {
        pbLoading.setVisibility(VISIBLE);
        tvLoadingFail.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the view is shown again it returns to the spinner, so a failed state never
        // carries over to a new load.
        if (visibility == VISIBLE)
            showSpinner();
    }

    @Override
    public void onClick(View v) {
        // 仅在失败状态下点击才重新加载
        if (tvLoadingFail.getVisibility() == VISIBLE) {
            showSpinner();
            // Before a listener is set, a retry tap only resets the spinner.
            if (wifiListener != null)
                wifiListener.Refresh();
        }
    }
}
