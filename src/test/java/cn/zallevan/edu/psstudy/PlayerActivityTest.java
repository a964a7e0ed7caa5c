/*
 * Drives PlayerActivity against the AppTestBase server and reads its private player field, and the
 * PlayerView's title and mediaPlayer fields, through reflection to see which lesson is loaded.
 * video registers a 65-second clip with Robolectric's ShadowMediaPlayer for a URL on that server.
 * open starts the activity with a course id and waits until the player field is set. The tests
 * cover lesson highlighting and selection, material links, collecting before and after login, the
 * missing-QQ and no-material toasts, the wake lock following pause and resume, and a recycled
 * intro row not receiving a late image.
 */
package cn.zallevan.edu.psstudy;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.activity.LoginActivity;
import cn.zallevan.edu.psstudy.activity.PlayerActivity;
import cn.zallevan.edu.psstudy.adapter.CourseDetailsAdapter;
import cn.zallevan.edu.studylib.activity.WebBrowseActivity;
import cn.zallevan.edu.studylib.bean.CourseDetailsIntroBean;
import cn.zallevan.edu.studylib.utils.UrlUtils;

import com.dou361.ijkplayer.widget.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends AppTestBase {

    /**
     * getDeclaredField does not search superclasses, so c must be the exact class that declares
     * the field, not a subclass of it.
     */
    private static Object get(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private String video(String name) {
        String url = server.url() + "video/" + name + ".mp4";
        // MediaInfo(65000, 0) means a 65 000 ms duration and no preparation delay; the shadow
        // player needs this entry for the URL before the activity hands it that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
        return url;
    }

    /**
     * Waiting for the player field keeps assertPlays from reading null before the activity has
     * created its player.
     */
    private PlayerActivity open(int id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("id", id);
        PlayerActivity a = start(PlayerActivity.class, i);
        await(() -> {
            try {
                return get(a, PlayerActivity.class, "player") != null;
            } catch (Exception e) {
                // The await lambda cannot throw checked exceptions, so reflection failures are
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        return a;
    }

    private void assertPlays(PlayerActivity a, String title, String url) throws Exception {
        Object p = get(a, PlayerActivity.class, "player");
        assertEquals(title, get(p, PlayerView.class, "title"));
        MediaPlayer mp = (MediaPlayer) get(p, PlayerView.class, "mediaPlayer");
        // The data source the shadow recorded shows which video URL was actually given to
        // MediaPlayer.
        assertEquals(DataSource.toDataSource(url), shadowOf(mp).getDataSource());
    }

    private View page(PlayerActivity a, int i, int id) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Calls getView on the fragment returned by getItem, so this works only if getItem returns
        // a fragment whose view already exists.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(id);
    }

    private int color(ListAdapter ad, View[] rows, ListView lv, int i) {
        // Passes the row from the previous call as convertView and stores the result back, so
        // repeated checks rebind the same recycled row, as a scrolling list would.
        rows[i] = ad.getView(i, rows[i], lv);
        return ((TextView) rows[i].findViewById(R.id.tvContentsTitle)).getCurrentTextColor();
    }

    @Test
    public void playsFirstLessonShowsPagesTapPlaysLessonAndOpensMaterial() throws Exception {
        // Both clips are registered before the activity opens, so either lesson can be played.
        String first = video("c1_1_1"), third = video("c1_2_1");
        PlayerActivity a = open(1);
        assertPlays(a, "1.1 课程介绍", first);
        advance(600);
        // 65 000 ms formats as 01:05, the same rule checked directly in WebBrowseActivityTest.
        assertEquals("01:05", ((TextView) a.findViewById(R.id.app_video_endTime_full)).getText().toString());

        assertEquals("PS界面与基础操作", ((TextView) page(a, 0, R.id.tvTitle)).getText().toString());
        assertEquals(2, ((ListView) page(a, 0, R.id.lvIntros)).getAdapter().getCount());

        ListView lv = (ListView) page(a, 1, R.id.lvContents);
        ListAdapter ad = lv.getAdapter();
        assertEquals(4, ad.getCount());
        View[] rows = new View[4];
        int red = a.getResources().getColor(R.color.theme_red);
        // Expects four rows where only the playing row 0 is red and the chapter heading shows on
        // rows 0 and 2, which means two chapters of two lessons each.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 0, color(ad, rows, lv, i) == red);
            assertEquals(i % 2 == 0, rows[i].findViewById(R.id.tvChapterTitle).getVisibility() == View.VISIBLE);
        }
        // Clicks row 2 with position 2 and id 2; afterwards the player should switch to that
        // lesson and the red highlight should move to row 2.
        lv.performItemClick(rows[2], 2, 2);
        assertPlays(a, "2.1 操作演示", third);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, color(ad, rows, lv, i) == red);
        }

        click(a, R.id.rlDown);
        // The material link is expected to be downCourseUrl with the course id 1 appended.
        assertEquals(UrlUtils.downCourseUrl + 1, nextStarted(WebBrowseActivity.class).getStringExtra("url"));
    }

    @Test
    public void collectNeedsLoginThenMarksCollectedAlsoWhenAlreadyCollected() throws Exception {
        video("c2_1_1");
        PlayerActivity a = open(2);
        // With no user logged in, collecting should show a toast and start LoginActivity.
        click(a, R.id.rlCollect);
        assertEquals("请先登录", toast());
        nextStarted(LoginActivity.class);

        // After logging in, a second screen b for the same course can collect it.
        login("13800000002");
        PlayerActivity b = open(2);
        click(b, R.id.rlCollect);
        assertCollected(b);

        // Screen a was opened before login and the course is now already collected, yet tapping it
        // still has to end in the collected look.
        click(a, R.id.rlCollect);
        assertCollected(a);

        // A newly opened screen shows the collected state from its loaded details, with no tap
        // needed.
        PlayerActivity c = open(2);
        assertCollected(c);
    }

    /** The collected look: 已收藏 and the button disabled, once the answer has arrived. */
    private void assertCollected(PlayerActivity p) {
        // The button is disabled only once the server has answered, so the test waits for that
        // before checking the label.
        await(() -> !p.findViewById(R.id.rlCollect).isEnabled());
        assertEquals("已收藏", ((TextView) p.findViewById(R.id.tvCollect)).getText().toString());
    }

    @Test
    public void withoutQqOrMaterialFileSaysSo() throws Exception {
        video("c2_1_1");
        PlayerActivity a = open(2);
        // Robolectric has no QQ installed, so the customer button should only show a toast; course
        // 2 is expected to offer no material file.
        click(a, R.id.rlCustomer);
        assertEquals("未安装QQ", toast());
        click(a, R.id.rlDown);
        assertEquals("该课程没有提供课程素材", toast());
    }

    @Test
    public void beforeDetailsDownloadSaysNoMaterialAndScreenLockFollowsPause() {
        // No id extra is passed, so no details are loaded; building the activity directly returns
        // a controller that can drive pause and resume.
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)).setup();
        click(c.get(), R.id.rlDown);
        assertEquals("该课程没有提供课程素材", toast());
        // Takes the most recently created wake lock and expects it to be held while resumed,
        // released on pause and held again on resume.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        c.pause();
        assertFalse(lock.isHeld());
        c.resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void reusedIntroRowGetsNoLateImage() {
        String url = server.url() + "img/late_intro.png";
        // Gson's lenient parsing accepts the unquoted keys and single quotes; the second intro has
        // no image.
        List<CourseDetailsIntroBean> intros = new Gson().fromJson("[{img:{imgUrl:'" + url + "'}},{}]",
                new TypeToken<List<CourseDetailsIntroBean>>() {}.getType());
        CourseDetailsAdapter ad = new CourseDetailsAdapter(intros);
        ListView lv = new ListView(RuntimeEnvironment.getApplication());
        // The row is first bound for position 0, which starts the image load, and then rebound for
        // position 1, which has no image; the late image for position 0 must not land on it.
        View row = ad.getView(1, ad.getView(0, null, lv), lv);
        // A separate fresh row for position 0 signals when the image has arrived, so the null
        // check below runs only after the late load has finished.
        ImageView fresh = ad.getView(0, null, lv).findViewById(R.id.ivCover);
        await(() -> fresh.getDrawable() != null);
        assertNull(((ImageView) row.findViewById(R.id.ivCover)).getDrawable());
    }
}
