/*
 * Checks that the start screen sends the app name, type and saved token to the server, restores
 * the saved user into UserContants, and opens HomeActivity only after the 1500 ms splash time has
 * passed.
 */
package cn.zallevan.edu.psstudy;

import cn.zallevan.edu.psstudy.activity.HomeActivity;
import cn.zallevan.edu.psstudy.activity.StartActivity;
import cn.zallevan.edu.studylib.bean.UserBean;
import cn.zallevan.edu.studylib.utils.UserContants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void startSendsDetailsRestoresUserAndOpensHomeAfterSplash() throws Exception {
        UserBean saved = login("13800000001");
        // Clearing the in-memory user means that a non-null user after start must have come from
        // the saved copy.
        UserContants.userBean = null;

        start(StartActivity.class);
        await(() -> server.lastStart() != null && UserContants.userBean != null);
        Map<String, String> sent = server.lastStart();
        assertEquals("psStudy", sent.get("appName"));
        assertEquals("1", sent.get("type"));
        assertEquals(saved.getToken(), sent.get("token"));
        assertEquals("13800000001", UserContants.userBean.getMobile());

        // Nothing may start before the clock is advanced; the home screen appears only once 1500
        // ms have passed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        advance(1500);
        nextStarted(HomeActivity.class);
    }
}
