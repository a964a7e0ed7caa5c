/*
 * Exercises HomeActivity's tabs against the CourseServer: the home banner and paged course list,
 * the category grid, the discussion list with load-more and pull-to-refresh, the login-gated my
 * tab, sign-out, and the double-back exit. Each test stores the activity it starts in a. Helpers
 * find the visible tab fragment, tap inside it and read the intents that nextStarted records.
 * Waits for network results go through await, while timed behaviour goes through advance, which
 * moves the main looper clock without sleeping.
 */
package cn.zallevan.edu.psstudy;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.activity.*;
import cn.zallevan.edu.psstudy.adapter.HomeCourseAdapter;
import cn.zallevan.edu.psstudy.fragment.CourseFragment;
import cn.zallevan.edu.psstudy.fragment.HomeFragment;
import cn.zallevan.edu.studylib.activity.WebBrowseActivity;
import cn.zallevan.edu.studylib.bean.BannerBean;
import cn.zallevan.edu.studylib.bean.CourseBean;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UrlUtils;
import cn.zallevan.edu.studylib.utils.UserContants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class HomeActivityTest extends AppTestBase {

    private HomeActivity a;

    /** The tab fragment the activity shows (Glide adds one without a view). */
    private Fragment shown() {
        // Skips hidden fragments and fragments with no view; if nothing matches it returns null,
        // and callers that call getView on the result then throw.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    private View tab(int id) {
        // click idles the looper, so the tab switch has already happened when shown is asked.
        click(a, id);
        return shown().getView();
    }

    private void tap(View v, int id) {
        assertTrue(v.findViewById(id).performClick());
        idle();
    }

    /** The banner's image; the list header is not attached before the list has an adapter. */
    private View banner() throws Exception {
        // Reads the field from whichever fragment shown returns, so the home tab must be the
        // visible one.
        Field f = HomeFragment.class.getDeclaredField("banner");
        f.setAccessible(true);
        return ((Banner) f.get(shown())).getChildAt(0);
    }

    private int playerId() {
        return nextStarted(PlayerActivity.class).getIntExtra("id", 0);
    }

    @Test
    public void bannerComesFromServerThenFromCache() throws Exception {
        a = start(HomeActivity.class);
        // Once SharedUtils holds the banner, parsing it back yields three items, which shows the
        // whole reply was stored.
        await(() -> SharedUtils.getBanner(a) != null);
        assertEquals(3, new Gson().fromJson(SharedUtils.getBanner(a), BannerBean.class).getItems().size());
        // With the server stopped, the second start can only take the banner from the cache, and
        // the image shown first opens course 6.
        server.stop();
        a = start(HomeActivity.class);
        banner().performClick();
        assertEquals(6, playerId());
    }

    @Test
    public void bannerTapOpensPlayerForShownCourse() throws Exception {
        a = start(HomeActivity.class);
        await(() -> SharedUtils.getBanner(a) != null);
        // Moving the clock 4 s changes the image the tap lands on: it now opens course 12 instead
        // of the 6 seen at start.
        advance(4000);
        banner().performClick();
        assertEquals(12, playerId());
    }

    /**
     * Waits for a new adapter instance because each page replaces the adapter. The count of rows
     * plus 2 includes the header and the footer, position 1 is the first course row after the
     * header, and clicking the last view asks for the next page.
     */
    private ListAdapter page(ListView lv, ListAdapter old, int rows, String first) {
        await(() -> lv.getAdapter() != old);
        ListAdapter ad = lv.getAdapter();
        assertEquals(rows + 2, ad.getCount());
        assertEquals(first, ((TextView) ad.getView(1, null, lv).findViewById(R.id.tvLeftTitle)).getText().toString());
        ad.getView(ad.getCount() - 1, null, lv).performClick();
        return ad;
    }

    @Test
    public void footerStepsThroughPagesAndWraps() {
        a = start(HomeActivity.class);
        ListView lv = a.findViewById(R.id.lvHome);
        // Pages of 3, 3 and 2 rows are followed by the first page's first course again, so the
        // footer wraps to the start after the last page.
        ListAdapter ad = page(lv, null, 3, "App图标绘制");
        ad = page(lv, ad, 3, "钢笔工具精讲");
        ad = page(lv, ad, 2, "风光照片调色");
        page(lv, ad, 3, "App图标绘制");
    }

    @Test
    public void homeRightButtonNeedsUser() throws Exception {
        a = start(HomeActivity.class);
        View v = shown().getView();
        // With no user, the right button shows a toast and opens login. login then sets the
        // in-memory user, so the same view opens the studied list on the next tap without a
        // restart.
        tap(v, R.id.ibtnRight);
        assertEquals("请先登录", toast());
        nextStarted(LoginActivity.class);
        login("13800000010");
        tap(v, R.id.ibtnRight);
        nextStarted(StuListsActivity.class);
    }

    @Test
    public void courseTabOpensCategoryItemsAndSearch() {
        a = start(HomeActivity.class);
        View v = tab(R.id.btnCourse);
        GridView gv = v.findViewById(R.id.gvCategorys);
        await(() -> gv.getAdapter() != null);
        // Position 4 of the seven categories passes categoryId 23.
        assertEquals(7, gv.getAdapter().getCount());
        gv.performItemClick(null, 4, 4);
        assertEquals(23, nextStarted(CourseListsActivity.class).getIntExtra("categoryId", 0));
        tap(v, R.id.ibtnRight);
        nextStarted(SearchActivity.class);
        // Tapping the course tab again returns the same view, so the fragment is kept and not
        // rebuilt.
        assertSame(v, tab(R.id.btnCourse));
    }

    /**
     * Returns the list once its adapter holds exactly count items; the 100 ms advance lets delayed
     * main-thread work run before scrolling or tapping.
     */
    private RecyclerView chapters(int count) {
        RecyclerView rv = shown().getView().findViewById(R.id.rvChapters);
        await(() -> rv.getAdapter().getItemCount() == count);
        advance(100);
        return rv;
    }

    private void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Builds a single-pointer event at x 100, with both its down time and event time set to
        // now. recycle returns it to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void discussLoadsMoreAtEndAndReloadsOnPull() {
        a = start(HomeActivity.class);
        tab(R.id.btnDiscuss);
        // 10 items load first, and scrolling far past the end loads more, for 16. The drag from y
        // 50 to 350 then pulls the top 300 px down, and the reload shrinks the list back to 10.
        RecyclerView rv = chapters(10);
        rv.scrollBy(0, 100000);
        rv = chapters(16);
        rv.scrollToPosition(0);
        advance(100);
        View x = shown().getView().findViewById(R.id.xRefreshView);
        touch(x, MotionEvent.ACTION_DOWN, 50);
        touch(x, MotionEvent.ACTION_MOVE, 200);
        touch(x, MotionEvent.ACTION_MOVE, 350);
        touch(x, MotionEvent.ACTION_UP, 350);
        chapters(10);
    }

    @Test
    public void discussRowOpensChapterPage() {
        a = start(HomeActivity.class);
        tab(R.id.btnDiscuss);
        // Adapter position 1 is the second chapter, whose page url ends in 2.
        assertTrue(chapters(10).findViewHolderForAdapterPosition(1).itemView.performClick());
        assertEquals(UrlUtils.chapterUrl + 2, nextStarted(WebBrowseActivity.class).getStringExtra("url"));
    }

    @Test
    public void myTabNeedsUserThenShowsMobile() throws Exception {
        a = start(HomeActivity.class);
        // The course tab is shown first so the test can check that the selection stays on it when
        // the my tab demands a login.
        tab(R.id.btnCourse);
        click(a, R.id.btnMy);
        assertEquals("请先登录", toast());
        nextStarted(LoginActivity.class);
        assertTrue(shown() instanceof CourseFragment);
        login("13800000011");
        // tvNickName shows the mobile number used to register.
        View v = tab(R.id.btnMy);
        assertEquals("13800000011", ((TextView) v.findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void myLinksOpenTheirScreens() throws Exception {
        // Logging in before start lets the my tab open directly, without the login prompt.
        login("13800000012");
        a = start(HomeActivity.class);
        View v = tab(R.id.btnMy);
        tap(v, R.id.tvHistory);
        nextStarted(StuListsActivity.class);
        tap(v, R.id.tvCollect);
        nextStarted(MyCollectActivity.class);
        tap(v, R.id.tvDemand);
        nextStarted(FeedbackActivity.class);
        tap(v, R.id.tvCustomer);
        assertEquals(UrlUtils.customerUrl, nextStarted(WebBrowseActivity.class).getStringExtra("url"));
    }

    @Test
    public void quitAsksThenSignsOutAndShowsHome() throws Exception {
        login("13800000013");
        a = start(HomeActivity.class);
        tap(tab(R.id.btnMy), R.id.tvQuit);
        Fragment my = shown();
        // While the confirm dialog is showing, the user is still set. Only the positive button
        // clears the in-memory and stored user, switches to the home tab and hides the my
        // fragment.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(UserContants.userBean);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> UserContants.userBean == null);
        assertNull(SharedUtils.getUserInfo(a));
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(my.isHidden());
    }

    private void back() {
        // Both down and up are sent, as a real key press would send them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void secondBackWithinThreeSecondsLeaves() {
        a = start(HomeActivity.class);
        // The first back shows a toast. After 3000 ms the next back again does not finish. A back
        // on the course tab, though it comes within three seconds of the previous one, does not
        // finish either. Only the press right after it finishes the activity.
        back();
        assertEquals("再按一次退出", toast());
        assertFalse(a.isFinishing());
        advance(3000);
        back();
        assertFalse(a.isFinishing());
        click(a, R.id.btnCourse);
        back();
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void courseRowsPairCoursesAndHideMissingRight() {
        a = start(HomeActivity.class);
        // Three courses make two rows: row 0 pairs ids 1 and 2, and row 1 holds only id 3, so its
        // right cell is hidden.
        List<CourseBean> list = new Gson().fromJson("[{id:1},{id:2},{id:3}]", new TypeToken<List<CourseBean>>() {}.getType());
        HomeCourseAdapter ad = new HomeCourseAdapter(list, a);
        FrameLayout parent = new FrameLayout(a);
        assertEquals(2, ad.getCount());
        View row = ad.getView(1, null, parent);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.llRight).getVisibility());
        // Reusing row 1's view for row 0 checks that the right cell is made visible again.
        row = ad.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llRight).getVisibility());
        tap(row, R.id.llRight);
        // The right cell of row 0 is course 2, and an empty list gives zero rows.
        assertEquals(2, playerId());
        assertEquals(0, new HomeCourseAdapter(list.subList(0, 0), a).getCount());
    }
}
