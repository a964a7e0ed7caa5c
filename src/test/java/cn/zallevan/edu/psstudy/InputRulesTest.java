/*
 * Checks three input rules from the shared library: phone and e-mail format checks, the clear icon
 * of the password field on the login screen, and cookie storage keyed by host. The tests call the
 * real classes directly. The cookie test builds a new CookieManger for each call, so any cookie
 * that comes back must have been stored through the application context and not merely held in one
 * object.
 */
package cn.zallevan.edu.psstudy;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.zallevan.edu.psstudy.activity.LoginActivity;
import cn.zallevan.edu.studylib.cookie.CookieManger;
import cn.zallevan.edu.studylib.utils.ValidateUtils;
import cn.zallevan.edu.studylib.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InputRulesTest extends AppTestBase {

    @Test
    public void mobileIsElevenDigitsFromOneAndEmailNeedsUserAndDomain() {
        assertTrue(ValidateUtils.isMobile("13912345678"));
        // The four rejected numbers are one digit short, one digit too long, starting with 2
        // instead of 1, and ending in a letter.
        for (String s : new String[]{"1391234567", "139123456789", "23912345678", "1391234567a"}) {
            assertFalse(s, ValidateUtils.isMobile(s));
        }
        assertTrue(ValidateUtils.isEmail("li.ming+ps@mail-1.example.cn"));
        // Rejected cases: no dot in the domain, no @ at all, an empty user part, and an empty
        // domain label before the final dot.
        for (String s : new String[]{"li@mail", "li.mail.cn", "@mail.cn", "li@.cn"}) {
            assertFalse(s, ValidateUtils.isEmail(s));
        }
    }

    /**
     * Sends only an ACTION_UP at horizontal position x and half the view's height, with no DOWN
     * before it, so the field must act on the up event alone.
     */
    private void up(ClearEditText e, float x) {
        long t = SystemClock.uptimeMillis();
        e.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, e.getHeight() / 2f, 0));
    }

    @Test
    public void clearIconShowsWithTextAndItsTapEmptiesTheField() {
        ClearEditText e = start(LoginActivity.class).findViewById(R.id.etPwd);
        // Index 2 of getCompoundDrawables is the right-hand drawable, so an empty field is
        // expected to show no clear icon.
        assertNull(e.getCompoundDrawables()[2]);
        e.setText("secret");
        assertNotNull(e.getCompoundDrawables()[2]);
        // x = 1 is at the far left, away from the icon, so the text must survive this tap.
        up(e, 1);
        assertEquals("secret", e.getText().toString());
        // This point is one pixel left of where the right padding begins, which the test treats as
        // inside the icon's tap area; the field should empty and the icon should go away.
        up(e, e.getWidth() - e.getPaddingRight() - 1);
        assertEquals("", e.getText().toString());
        assertNull(e.getCompoundDrawables()[2]);
    }

    @Test
    public void cookiesComeBackForTheirHostUntilTheyExpire() {
        Context app = RuntimeEnvironment.getApplication();
        HttpUrl url = HttpUrl.get("http://127.0.0.1:8080/v1/user/start");
        // Max-Age=0 makes the second cookie already expired, so only sid should be returned later.
        new CookieManger(app).saveFromResponse(url, Arrays.asList(
                Cookie.parse(url, "sid=a1; Max-Age=3600"), Cookie.parse(url, "old=x; Max-Age=0")));

        List<Cookie> back = new CookieManger(app).loadForRequest(url);
        assertEquals(1, back.size());
        assertEquals("sid=a1", back.get(0).name() + "=" + back.get(0).value());
        assertTrue(new CookieManger(app).loadForRequest(HttpUrl.get("http://localhost:8080/")).isEmpty());
    }
}
