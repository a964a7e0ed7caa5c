/*
 * Launches the app the way a phone would, but asserts nothing. It starts a local CourseServer,
 * starts StartActivity, and follows activity starts for 60 rounds. It then prints the visible text
 * of the last screen and, if a HomeFragment is visible, its banner count and the text of each
 * course row. The output is written to standard output for a person to read.
 */
package cn.zallevan.edu.psstudy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.activity.StartActivity;
import cn.zallevan.edu.psstudy.fragment.HomeFragment;

import courseserver.CourseServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * 像手机一样启动应用：开屏页、跟随跳转，打印最后到达的界面。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port; the resulting URL is put in the api.url system
        // property before any activity is built.
        CourseServer server = CourseServer.start(0);
        System.setProperty("api.url", server.url());
        try {
            Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
            // 每轮让主线程前进 100 ms，并给网络线程一点真实时间
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity removes the intent it returns, so each round follows at
                // most one start; a second start in the same round is picked up in the next round.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // The new activity is built with the started intent so it sees the extras; the
                    // previous activity is only replaced in current and is not finished.
                    current = Robolectric.buildActivity(cls, next).setup().get();
                }
            }
            System.out.println("界面: " + current.getClass().getName());
            print(current.getWindow().getDecorView());
            if (current instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                    if (f instanceof HomeFragment && f.isVisible()) {
                        printHome((HomeFragment) f);
                    }
                }
            }
        } finally {
            // The server is stopped in finally, so it is shut down even if building a screen
            // fails.
            server.stop();
        }
    }

    private static void printHome(HomeFragment home) throws Exception {
        // listBanners is private and read by reflection; a null list is printed as 0 banners.
        Field field = HomeFragment.class.getDeclaredField("listBanners");
        field.setAccessible(true);
        List<?> banners = (List<?>) field.get(home);
        System.out.println("轮播图: " + (banners == null ? 0 : banners.size()) + " 张");
        ListView lvHome = (ListView) home.getView().findViewById(R.id.lvHome);
        ListAdapter adapter = lvHome.getAdapter();
        // When a ListView has header or footer views, getAdapter returns a HeaderViewListAdapter;
        // unwrapping it means only the course rows are counted and printed.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        System.out.println("课程:");
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, and its visible text is printed.
            print(adapter.getView(i, null, lvHome));
        }
    }

    /** 打印可见的 TextView 文字 */
    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
