/*
 * Checks that the shared web screen loads the url extra into a WebView placed inside layout_web,
 * leaves a link with a bad escape to the WebView, and keeps the last non-empty page title in its
 * header. The second test checks time formatting and that HeaderView ignores empty and null
 * titles.
 */
package cn.zallevan.edu.psstudy;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zallevan.edu.studylib.activity.WebBrowseActivity;
import cn.zallevan.edu.studylib.utils.TimeUtils;
import cn.zallevan.edu.studylib.view.HeaderView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WebBrowseActivityTest extends AppTestBase {

    @Test
    public void loadsUrlAndShowsPageTitle() {
        String url = server.url() + "files/course1.zip";
        WebBrowseActivity a = start(WebBrowseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowseActivity.class).putExtra("url", url));
        // The WebView is expected as the first child of layout_web.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.layout_web)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A link with a broken escape is left to the WebView.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "a%zz"));

        TextView title = a.findViewById(R.id.tvTitle);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "课程素材");
        assertEquals("课程素材", title.getText().toString());
        // An empty title must not replace the one already shown.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        assertEquals("课程素材", title.getText().toString());
    }

    @Test
    public void timeAndHeaderRules() {
        // 3 723 000 ms is 1 h 2 min 3 s, so the hour part is shown; 65 000 ms is 1 min 5 s and has
        // no hour part.
        assertEquals("01:02:03", TimeUtils.generateTime(3723000));
        assertEquals("01:05", TimeUtils.generateTime(65000));

        HeaderView header = new HeaderView(RuntimeEnvironment.getApplication());
        header.setTitle("播放");
        header.setTitle("");
        header.setTitle(null);
        // Both the empty and the null title are ignored, so the first title stays.
        assertEquals("播放", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
    }
}
