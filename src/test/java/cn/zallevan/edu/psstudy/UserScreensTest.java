/*
 * Walks the login, register and feedback screens through their input checks in order, each tap
 * expecting one toast at once, then through a server-side rejection and finally a success.
 * Accounts are set up in advance through the AppTestBase API client. Results are checked in the
 * static UserContants user, the stored user info, a fresh login and the server's feedback list.
 */
package cn.zallevan.edu.psstudy;

import android.app.Activity;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.activity.FeedbackActivity;
import cn.zallevan.edu.psstudy.activity.LoginActivity;
import cn.zallevan.edu.psstudy.activity.RegisterActivity;
import cn.zallevan.edu.studylib.bean.UserLoginBean;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UserContants;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserScreensTest extends AppTestBase {

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the button and expects this toast at once. */
    private void tap(Activity a, int id, String toast) {
        click(a, id);
        assertEquals(toast, toast());
    }

    /**
     * Builds a request form with the given account key (mobile or email) and the fixed password
     * secret.
     */
    private Map<String, String> account(String key, String value) {
        Map<String, String> p = new HashMap<>();
        p.put(key, value);
        p.put("pwd", "secret");
        return p;
    }

    @Test
    public void loginChecksInputShowsServerErrorAndSavesUser() throws Exception {
        // Registers the account in advance, so the login below has an existing user to reject with
        // the wrong password and accept with the right one.
        api().userRegister(account("mobile", "13800000002")).execute();
        LoginActivity a = start(LoginActivity.class);
        // The checks come in order: empty account, then a 10-digit number that fails isMobile,
        // then a missing password.
        tap(a, R.id.btnLogin, "请输入手机号或邮箱");
        type(a, R.id.etMobileEmail, "1380000000");
        tap(a, R.id.btnLogin, "手机号或邮箱格式不正确");
        type(a, R.id.etMobileEmail, "13800000002");
        tap(a, R.id.btnLogin, "请输入密码");
        // The register link starts RegisterActivity while the login screen stays open for the
        // steps below.
        click(a, R.id.tvRegister);
        nextStarted(RegisterActivity.class);

        type(a, R.id.etPwd, "wrong");
        click(a, R.id.btnLogin);
        // The server's answer arrives asynchronously, so the test waits for the toast instead of
        // expecting it at once; the screen must stay open.
        await(() -> "密码错误".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.etPwd, "secret");
        click(a, R.id.btnLogin);
        await(a::isFinishing);
        assertEquals("13800000002", UserContants.userBean.getMobile());
        // The stored user info string is expected to contain the new token, so the login survives
        // a restart.
        assertTrue(SharedUtils.getUserInfo(RuntimeEnvironment.getApplication()).contains(UserContants.userBean.getToken()));
    }

    @Test
    public void registerChecksInputShowsServerErrorAndCreatesUser() throws Exception {
        // Registering this address in advance makes the first real attempt below fail with the
        // server's already-registered error.
        api().userRegister(account("email", "taken@mail.cn")).execute();
        RegisterActivity a = start(RegisterActivity.class);
        tap(a, R.id.btnRegister, "请输入手机号或邮箱");
        // taken@mail has no dot after the @, which isEmail rejects, as InputRulesTest shows.
        type(a, R.id.etMobileEmail, "taken@mail");
        tap(a, R.id.btnRegister, "手机号或邮箱格式不正确");
        type(a, R.id.etMobileEmail, "taken@mail.cn");
        tap(a, R.id.btnRegister, "请输入密码");
        type(a, R.id.etPwd, "pw1");
        tap(a, R.id.btnRegister, "请输入确认密码");
        type(a, R.id.etOkPwd, "pw2");
        // Only matching passwords pass the local checks and reach the server.
        tap(a, R.id.btnRegister, "密码不一致");
        type(a, R.id.etOkPwd, "pw1");
        click(a, R.id.btnRegister);
        await(() -> "该账号已注册".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.etMobileEmail, "new@mail.cn");
        click(a, R.id.btnRegister);
        await(a::isFinishing);
        Map<String, String> p = account("email", "new@mail.cn");
        p.put("pwd", "pw1");
        // A successful login with the new address and pw1 (state code 0) shows that registration
        // stored that password.
        UserLoginBean user = (UserLoginBean) api().userLogin("psStudy", p).execute().body();
        assertEquals(0, user.getStateCode());
        // The password goes in the form body, never into the logged request line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pwd="));
        }
    }

    @Test
    public void feedbackNeedsContactAndContentThenReachesServer() {
        FeedbackActivity a = start(FeedbackActivity.class);
        tap(a, R.id.btnSumbit, "请输入微信或QQ");
        type(a, R.id.etContact, "qq10001");
        tap(a, R.id.btnSumbit, "请输入需求内容");
        type(a, R.id.etContent, "希望增加字幕");
        click(a, R.id.btnSumbit);
        await(a::isFinishing);
        // The first feedback the server recorded must carry both fields typed on the screen.
        assertEquals("希望增加字幕", server.feedbacks().get(0).get("content"));
        assertEquals("qq10001", server.feedbacks().get(0).get("contact"));
    }
}
