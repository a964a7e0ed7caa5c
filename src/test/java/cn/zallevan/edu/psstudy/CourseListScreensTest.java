/*
 * Drives the course list, studied list, collection, search and player screens against the
 * CourseServer that AppTestBase starts. Each test checks the titles the rows show and the intent a
 * tap records. Helpers read a row by asking the list's adapter to build that row's view, then
 * reading text views inside it. Because loads finish on HTTP threads, tests call await until an
 * adapter is set before they read rows. nextStarted then takes the recorded intents in order and
 * checks each target class.
 */
package cn.zallevan.edu.psstudy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.activity.CourseListsActivity;
import cn.zallevan.edu.psstudy.activity.MyCollectActivity;
import cn.zallevan.edu.psstudy.activity.PlayerActivity;
import cn.zallevan.edu.psstudy.activity.SearchActivity;
import cn.zallevan.edu.psstudy.activity.StuListsActivity;
import cn.zallevan.edu.psstudy.adapter.StuCourseAdapter;
import cn.zallevan.edu.studylib.bean.StuCourseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import courseserver.CourseServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourseListScreensTest extends AppTestBase {

    /**
     * Null until the screen sets an adapter, which is why await polls it as the sign that loading
     * is done.
     */
    private ListAdapter adapter(Activity a, int listId) {
        return ((AbsListView) a.findViewById(listId)).getAdapter();
    }

    private View row(Activity a, int listId, int i) {
        // Builds row i with no view to recycle, so its content depends only on position i.
        return adapter(a, listId).getView(i, null, (AbsListView) a.findViewById(listId));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * PlayerActivity reads the course id from the int extra named id.
     */
    private Intent player(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("id", id);
    }

    /** Titles shown in a course list started with the given intent. */
    private List<String> courses(Intent intent) {
        // start runs the whole setup lifecycle, and the titles are read only after await sees an
        // adapter.
        CourseListsActivity a = start(CourseListsActivity.class, intent);
        await(() -> adapter(a, R.id.lvCourses) != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter(a, R.id.lvCourses).getCount(); i++) {
            titles.add(text(row(a, R.id.lvCourses, i), R.id.tvTitle));
        }
        return titles;
    }

    private Intent list() {
        return new Intent(RuntimeEnvironment.getApplication(), CourseListsActivity.class);
    }

    /** Opens the list, taps the left cell of its first row and expects the player of that course. */
    private void tapFirst(Class<? extends Activity> cls, int listId, String title, int id) {
        // Exactly one row is expected for the logged-in user, and the left cell holds the first
        // course of a row.
        Activity a = start(cls);
        await(() -> adapter(a, listId) != null);
        assertEquals(1, adapter(a, listId).getCount());
        View row = row(a, listId, 0);
        assertEquals(title, text(row, R.id.tvLeftTitle));
        row.findViewById(R.id.llLeft).performClick();
        // nextStarted fails unless the next recorded intent targets PlayerActivity.
        assertEquals(id, nextStarted(PlayerActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void openedCourseIsListedAsStudiedAndOpensItsPlayer() throws Exception {
        login("13800000021");
        // The test relies on opening the player for course 6, and waiting until its loading view
        // is gone, being enough for that course to appear in the studied list.
        PlayerActivity p = start(PlayerActivity.class, player(6));
        await(() -> p.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        tapFirst(StuListsActivity.class, R.id.lvStus, "创意海报合成", 6);
    }

    @Test
    public void studiedRowWithoutLeftCourseHidesTheReusedCell() {
        // Gson parses leniently here, so unquoted keys and single quotes are accepted. The third
        // element has no course at all, and the test name places it in the left cell of row 1.
        List<StuCourseBean> list = new Gson().fromJson("[{course:{id:1,title:'A'}},{course:{id:2}},{},{course:{id:4}}]",
                new TypeToken<List<StuCourseBean>>() {}.getType());
        StuCourseAdapter ad = new StuCourseAdapter(list, RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row 0 has a course on its left and is handed back as the recycled view for row 1. The
        // assertion therefore shows that the adapter hides the cell itself instead of keeping row
        // 0's state.
        View row = ad.getView(1, ad.getView(0, null, parent), parent);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.llLeft).getVisibility());
    }

    @Test
    public void collectedCourseIsListedAndOpensItsPlayer() throws Exception {
        login("13800000022");
        PlayerActivity p = start(PlayerActivity.class, player(7));
        // Collecting is asynchronous; the label changing to 已收藏 is the sign that the request has
        // completed before the collection list is opened.
        click(p, R.id.rlCollect);
        await(() -> "已收藏".equals(((TextView) p.findViewById(R.id.tvCollect)).getText().toString()));
        tapFirst(MyCollectActivity.class, R.id.lvCollects, "文字海报排版", 7);
    }

    @Test
    public void searchShowsAllCategoryItemsAndOpensCourseLists() {
        SearchActivity a = start(SearchActivity.class);
        await(() -> adapter(a, R.id.gvCategorys) != null);
        // The grid shows seven categories; position 2 is 海报设计, whose tap passes categoryId 21.
        assertEquals(7, adapter(a, R.id.gvCategorys).getCount());
        assertEquals("海报设计", text(row(a, R.id.gvCategorys, 2), R.id.tvCategory));
        AbsListView grid = a.findViewById(R.id.gvCategorys);
        // With a null view, position 2 and id 2, performItemClick fires the grid's item listener
        // just as a tap would.
        grid.performItemClick(null, 2, 2);
        assertEquals(21, nextStarted(CourseListsActivity.class).getIntExtra("categoryId", 0));

        TextView search = a.findViewById(R.id.etClearSearch);
        search.setText("海报");
        // A search action with text starts the course list with that keyword as the search extra.
        // With an empty field, the next step checks that only a toast appears.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("海报", nextStarted(CourseListsActivity.class).getStringExtra("search"));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键字不能为空！", toast());
    }

    @Test
    public void courseListsFilterByCategoryAndKeyword() {
        // Category 21 and the keyword 海报 both give the same two courses, in this order.
        List<String> posters = Arrays.asList("创意海报合成", "文字海报排版");
        assertEquals(posters, courses(list().putExtra("categoryId", 21)));
        assertEquals(posters, courses(list().putExtra("search", "海报")));
    }

    @Test
    public void tappedCourseOpensItsPlayer() {
        CourseListsActivity a = start(CourseListsActivity.class, list().putExtra("search", "海报"));
        await(() -> adapter(a, R.id.lvCourses) != null);
        AbsListView list = a.findViewById(R.id.lvCourses);
        // Position 1 is the second title from the list above, 文字海报排版, and the collection test ties
        // that course to id 7.
        list.performItemClick(null, 1, 1);
        assertEquals(7, nextStarted(PlayerActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void courseListsRetriesAfterFailedLoad() {
        // The port is kept so that the restarted server answers at the same address the app
        // already holds from api.url.
        int port = URI.create(server.url()).getPort();
        // Stopping the server before the screen starts makes the first load fail, so the loading
        // view shows its failure text.
        server.stop();
        CourseListsActivity a = start(CourseListsActivity.class, list().putExtra("categoryId", 21));
        View loading = a.findViewById(R.id.loadingView);
        await(() -> loading.findViewById(R.id.tvLoadingFail).getVisibility() == View.VISIBLE);

        server = CourseServer.start(port);
        // Tapping the loading view retries the load, and the list then holds the two category 21
        // courses.
        assertTrue(loading.performClick());
        await(() -> loading.getVisibility() == View.GONE && adapter(a, R.id.lvCourses) != null);
        assertEquals(2, adapter(a, R.id.lvCourses).getCount());
    }
}
