/*
 * Hosts four tabs, each a Button paired with a Fragment, and switches between them by showing one
 * fragment and hiding the last instead of replacing it, so each fragment keeps its state once
 * added. selectIndex holds the requested tab and currentTabIndex the one on screen; setReplace
 * moves from one to the other and restyles the buttons. The fourth tab needs a logged-in user in
 * UserContants.userBean, otherwise LoginActivity opens. A first Back press arms a three-second
 * window, and a second press within it moves the task to the background.
 */
package cn.zallevan.edu.psstudy.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.fragment.CourseFragment;
import cn.zallevan.edu.psstudy.fragment.DiscussFragment;
import cn.zallevan.edu.psstudy.fragment.HomeFragment;
import cn.zallevan.edu.psstudy.fragment.MyFragment;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.utils.UserContants;

import com.zenmelin.base.util.ToastUtils;

public class HomeActivity extends BaseActivity {
    private Button btnHome, btnCourse, btnMy, btnDiscuss;
    /**
     * 管理Fragment
     */
    public FragmentManager fragmentManager;
    /**
     * 事物
     */
    public FragmentTransaction transaction;
    /**
     * Tabs and fragments are parallel arrays in the order home, course, discuss, my; onClick's
     * indices 0 to 3 and setReplace both depend on that order.
     */
    private Button[] Tabs;// 按钮
    private Fragment[] fragments;// 页面
    private HomeFragment homeFragment;
    private CourseFragment courseFragment;
    private DiscussFragment discussFragment;
    private MyFragment myFragment;
    /**
     * 当前tab
     */
    private int currentTabIndex = -1;
    /**
     * 选中的tabIndex
     */
    private int selectIndex = 0;
    /**
     * back is true only during the three seconds after a first Back press; setReplace and the 999
     * message clear it.
     */
    private boolean back = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHome:
                selectIndex = 0;
                setReplace();
                break;
            case R.id.btnCourse:
                selectIndex = 1;
                setReplace();
                break;
            case R.id.btnDiscuss:
                selectIndex = 2;
                setReplace();
                break;
            case R.id.btnMy:
                // With no user loaded, selectIndex is left unchanged, so the current tab stays on
                // screen behind the login page.
                if (UserContants.userBean == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    selectIndex = 3;
                    setReplace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initViews() {
        btnHome = (Button) findViewById(R.id.btnHome);
        btnCourse = (Button) findViewById(R.id.btnCourse);
        btnDiscuss = (Button) findViewById(R.id.btnDiscuss);
        btnMy = (Button) findViewById(R.id.btnMy);
    }

    @Override
    public void initDatas() {
        fragmentManager = getSupportFragmentManager();
        // The buttons must already be found by initViews, or the array would hold nulls.
        Tabs = new Button[]{btnHome, btnCourse, btnDiscuss, btnMy};
        homeFragment = new HomeFragment();
        courseFragment = new CourseFragment();
        discussFragment = new DiscussFragment();
        myFragment = new MyFragment();
        fragments = new Fragment[]{homeFragment, courseFragment, discussFragment, myFragment};

    }

    @Override
    public void setDatas() {
        // On this first call selectIndex is 0 and currentTabIndex is -1, so the home fragment is
        // added and shown and nothing is hidden; it relies on initDatas having filled
        // fragmentManager and both arrays.
        setReplace();
    }

    @Override
    public void setListener() {
        btnHome.setOnClickListener(this);
        btnCourse.setOnClickListener(this);
        btnMy.setOnClickListener(this);
        btnDiscuss.setOnClickListener(this);
    }

    /**
     * 跳转页面
     *
     * @param selectIndex
     */
    public void setBar(int selectIndex) {
        // Lets callers other than the tab buttons switch tabs; the index must be 0 to 3, or the
        // array access in setReplace throws.
        this.selectIndex = selectIndex;
        setReplace();
    }

    private void setReplace() {
        // Any tab switch cancels a pending first Back press.
        back = false;
        transaction = fragmentManager.beginTransaction();
        // Each fragment is added to rlContent only the first time it is chosen; later switches
        // just show it again.
        if (!fragments[selectIndex].isAdded()) {
            transaction.add(R.id.rlContent, fragments[selectIndex]);
        }
        // Going from home (0) to course (1): fragment 0 is hidden and button 0 reset to colorBar,
        // then fragment 1 is shown and button 1 set to the theme color, and currentTabIndex
        // becomes 1.
        if (currentTabIndex > -1) {
            transaction.hide(fragments[currentTabIndex]);
            Tabs[currentTabIndex].setSelected(false);
            Tabs[currentTabIndex].setTextColor(getResources().getColor(R.color.colorBar));
        }
        transaction.show(fragments[selectIndex]).commit();
        Tabs[selectIndex].setSelected(true);
        Tabs[selectIndex].setTextColor(getResources().getColor(R.color.theme));
        currentTabIndex = selectIndex;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 keeps a held-down key's auto-repeats from counting as the
        // second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (back) {
                // Second press inside the window: the task goes to the background and the default
                // key handling still runs.
                moveTaskToBack(false);
                return super.onKeyDown(keyCode, event);
            } else {
                back = true;
                // Message 999 clears back after 3000 ms, closing the window for the second press.
                handler.sendEmptyMessageDelayed(999, 3000);
                ToastUtils.show(this, "再按一次退出");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 999) {
                back = false;
            }
        }
    };
}
