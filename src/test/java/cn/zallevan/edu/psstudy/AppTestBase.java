package cn.zallevan.edu.psstudy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.zallevan.edu.studylib.api.ApiAskService;
import cn.zallevan.edu.studylib.bean.UserBean;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UserContants;

import com.google.gson.Gson;

import courseserver.CourseServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the course server's stand-in on this machine, with api.url pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected CourseServer server;

    @Before
    public void startServer() {
        server = CourseServer.start(0);
        System.setProperty("api.url", server.url());
        UserContants.userBean = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, giving the HTTP threads real time, until the condition holds (5 s at most). */
    protected void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Moves the main looper's clock forward. */
    protected void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started, which must be of the given class. */
    protected Intent nextStarted(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that the app asked for, as the system would. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return start(cls, nextStarted(cls));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    /** The app's own API, called synchronously, for setting up server state. */
    protected ApiAskService api() {
        return new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiAskService.class);
    }

    /** Registers and logs in a user, then keeps it in memory and storage as LoginActivity does. */
    protected UserBean login(String mobile) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", "secret");
        api().userRegister(params).execute();
        UserBean user = ((cn.zallevan.edu.studylib.bean.UserLoginBean) api().userLogin("psStudy", params).execute().body()).getData();
        SharedUtils.setUserInfo(RuntimeEnvironment.getApplication(), new Gson().toJson(user));
        UserContants.userBean = user;
        return user;
    }
}
