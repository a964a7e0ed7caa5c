/*
 * Displays the web page whose address arrives in the launching intent's "url" extra, inside an
 * AgentWeb browser attached to the layout_web container. BaseActivity.onCreate calls
 * setContentView, then initViews, then initDatas, so layout_web is found before AgentWeb attaches
 * to it. A custom WebViewClient screens out links that cannot be decoded. A WebChromeClient copies
 * each non-empty page title into the header.
 */
package cn.zallevan.edu.studylib.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zallevan.edu.studylib.R;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.zenmelin.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @类名：WebBrowseActivity
 * @描述：
 */
public class WebBrowseActivity extends BaseActivity {
    private RelativeLayout layout_web;
    private AgentWeb mAgentWeb;
    /**
     * Read from the intent once, in initDatas, and then passed straight to go().
     */
    private String url;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_browse);
    }

    @Override
    public void initViews() {
        layout_web = (RelativeLayout) findViewById(R.id.layout_web);

    }

    @Override
    public void initDatas() {
        url=getIntent().getStringExtra("url");
        // The -1,-1 params are MATCH_PARENT for width and height, so the browser fills layout_web.
        // Loading starts as soon as go(url) runs at the end of this chain.
        mAgentWeb=AgentWeb.with(this)
                .setAgentWebParent(layout_web,new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(createWebviewClient())
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        // The WebView exists only after createAgentWeb, so it is fetched from the web creator to
        // turn off overscroll and the vertical scrollbar.
        mAgentWeb.getWebCreator()
                .getWebView()
                .setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mAgentWeb.getWebCreator()
                .getWebView()
                .setVerticalScrollBarEnabled(false);
    }
    private EditorWebViewClient createWebviewClient() {
        return new EditorWebViewClient();
    }
    private class EditorWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 无法解码的链接不交给默认处理
            try {
                // The decoded value is discarded; this call only tests the URL. For example,
                // "a%zz" throws IllegalArgumentException because "zz" is not a hex escape.
                URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // Returning false makes the WebView load the URL itself.
                return false;
            }
            // URLs that decode are handled by the base WebViewClient.
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
    private WebChromeClient webChromeClient= new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // When StringUtils reports the title as empty, the header keeps its current text.
            if (StringUtils.isEmpty(s))
                return;
            // s is a String, so this call resolves to BaseActivity.setTitle(String), which updates
            // the header view and not only the window title.
            WebBrowseActivity.this.setTitle(s);
        }
    };
    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListener() {

    }
}
