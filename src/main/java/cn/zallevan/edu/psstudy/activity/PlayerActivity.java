/*
 * Shows one course: on start it asks the server for the course details by id. Each network reply
 * reaches onSuccess, which tags it by body type and posts it to the handler. A details reply
 * builds the video player for the first lesson, sets the collect button and passes the data to
 * both tab fragments. A collect reply updates the same button. The lifecycle hooks forward to the
 * player only once that reply has created it.
 */
package cn.zallevan.edu.psstudy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.PlayerPagerAdapter;
import cn.zallevan.edu.psstudy.fragment.CourseContentsFragment;
import cn.zallevan.edu.psstudy.fragment.CourseDetailsFragment;
import cn.zallevan.edu.psstudy.utils.MediaUtils;
import cn.zallevan.edu.studylib.activity.WebBrowseActivity;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.CommonBean;
import cn.zallevan.edu.studylib.bean.CourseDetailsBean;
import cn.zallevan.edu.studylib.flyn.Eyes;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.TimeUtils;
import cn.zallevan.edu.studylib.utils.UrlUtils;
import cn.zallevan.edu.studylib.utils.UserContants;
import cn.zallevan.edu.studylib.utils.ValidateUtils;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Plays the first lesson of the course given by the "id" extra, with details and contents tabs
 * below. It also offers collect, customer chat and download actions. The screen is kept bright by
 * a wake lock taken in initDatas, released in onPause and taken again in onResume.
 */
public class PlayerActivity extends BaseActivity {

    /**
     * Created in setCourse once details with a playable first lesson arrive; null until then, and
     * stays null if the course has none.
     */
    private PlayerView player;

    /**
     * Player bar containers from the layout; setDatas gives both a half-transparent black
     * background.
     */
    private LinearLayout ll_bottom_bar, app_video_top_box;

    //开启屏幕常亮
    private PowerManager.WakeLock wakeLock;
    /**
     * Inflated layout root, kept so the layout listener can compare its height with the window's
     * top view.
     */
    private View rootView;
    private SeekBar seekBar;
    private TextView tvEndTime, tvCollect;
    /**
     * Last details reply; stays null until the server answers, which is why the download click
     * checks it before use.
     */
    private CourseDetailsBean courseDetailsBean;
    private TabLayout indicator;
    private ViewPager viewPager;
    private List<String> listTabs;
    private PlayerPagerAdapter playerPagerAdapter;
    private List<Fragment> listFragments;
    private CourseDetailsFragment courseDetailsFragment;
    private CourseContentsFragment courseContentsFragment;
    private RelativeLayout rlCollect, rlCustomer, rlDown;
    /**
     * Course id from the intent; 0 when the extra is missing, in which case initDatas requests
     * nothing.
     */
    private int id;
    private CommonBean commonBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCollect:
                // Collecting needs a signed-in user; without one the user is sent to log in and no
                // request goes out. The server's answer arrives as a CommonBean and is handled as
                // message 2.
                if (UserContants.userBean == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    sendParams(apiAskService.collectCourse(id), LoadingUtils.SUBMITLOAD);
                }
                break;
            case R.id.rlCustomer:
                // The view intent is started only when ValidateUtils reports the chat client
                // present; otherwise a toast explains and nothing is launched.
                if (ValidateUtils.isQQClientAvailable(this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                } else {
                    ToastUtils.show(this, "未安装QQ");
                }
                break;
            // The download page is only opened when the course data has arrived and carries a file.
            // Its URL is built from the course id.
            case R.id.rlDown:
                if (courseDetailsBean == null || courseDetailsBean.getData() == null || courseDetailsBean.getData().getFile() == null) {
                    ToastUtils.show(this, "该课程没有提供课程素材");
                    return;
                }
                intent = new Intent(this, WebBrowseActivity.class);
                intent.putExtra("url", UrlUtils.downCourseUrl + id);
                Jump(intent);
                break;
        }

    }

    @Override
    public void setContentView() {
        //获取当前布局
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_player, null);
        setContentView(rootView);
    }

    @Override
    public void initViews() {
        tvEndTime = (TextView) findViewById(R.id.app_video_endTime_full);
        ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        app_video_top_box = (LinearLayout) findViewById(R.id.app_video_top_box);
        seekBar = (SeekBar) findViewById(R.id.app_video_seekBar);
        rlCustomer = (RelativeLayout) findViewById(R.id.rlCustomer);
        rlCollect = (RelativeLayout) findViewById(R.id.rlCollect);
        rlDown = (RelativeLayout) findViewById(R.id.rlDown);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        indicator = (TabLayout) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Switches the player to another source. A blank title keeps the current one, and a blank URL
     * leaves playback untouched. Seeking to 0 first makes the new source start from its beginning.
     * It uses player directly, so it needs setCourse to have built it.
     */
    public void setPlayUrl(String playUrl, String title) {
        if (!StringUtils.isEmpty(title)) {
            player.setTitle(title);
        }
        if (!StringUtils.isEmpty(playUrl)) {
            player.seekTo(0);
            player.setPlaySource(playUrl);
            player.startPlay();
        }
    }


    @Override
    public void initDatas() {
        Eyes.setStatusBarColor(this, Color.BLACK);
        // Defaults to 0 when no id is passed, and the id > 0 check below then skips the request.
        id = getIntent().getIntExtra("id", 0);
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is released in onPause, or in onBackPressed once the player has declined the
        // press.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        //开启屏幕常亮
        wakeLock.acquire();
        if (id > 0) {
            getCourse();
        }
    }

    private void getCourse() {
        sendParams(apiAskService.getCourseDetails(id), LoadingUtils.PAGELOAD);
    }

    @Override
    public void setDatas() {
        // #80000000 is black with alpha 0x80 of 0xFF, about half opacity, so the video shows
        // through both bars.
        ll_bottom_bar.setBackgroundColor(Color.parseColor("#80000000"));
        app_video_top_box.setBackgroundColor(Color.parseColor("#80000000"));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.biz_video_progressbar));
        seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.white_thumb));
        indicator.setTabTextColors(ContextCompat.getColor(this, R.color.color999), ContextCompat.getColor(this, R.color.color_qq));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_qq));
        // Titles and fragments are parallel lists: index 0 is details, index 1 is contents, and
        // the adapter pairs them by position.
        listTabs = new ArrayList<>();
        listFragments = new ArrayList<>();
        listTabs.add("详情");
        listTabs.add("目录");
        courseDetailsFragment = new CourseDetailsFragment();
        courseContentsFragment = new CourseContentsFragment();
        listFragments.add(courseDetailsFragment);
        listFragments.add(courseContentsFragment);
        playerPagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        viewPager.setAdapter(playerPagerAdapter);
        indicator.setupWithViewPager(viewPager);
    }

    @Override
    public void setListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass. Example: a top view of 1920 px and a layout of 1180
                // px gives 740, above 100, so the navigation bar is shown; when the two heights
                // are within 100 px it is hidden.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > 100) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
        rlCustomer.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlDown.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        // MediaUtils is called with true while the screen is in the background; onResume calls it
        // with false.
        MediaUtils.muteAudioFocus(this, true);
        // onResume takes the lock again.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新显示的时候再开启
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(this, false);
        // The isHeld check keeps the lock at a single hold when onPause did not release it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除播放器
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the press first; only when it returns false does the activity close and
        // release the screen lock.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void Refresh() {
        // Requests the details again with the same id; the reply takes the same handler path as
        // the first load.
        getCourse();
    }

    @Override
    public void onSuccess(Response response, int what) {
        super.onSuccess(response, what);
        // Tags the body by type: 1 for course details, 2 for a collect result. Any other body
        // keeps what at 0, which no handler case matches, so it is dropped.
        msg = new Message();
        if (response.body() instanceof CourseDetailsBean) {
            msg.what = 1;
        } else if (response.body() instanceof CommonBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Message msg;

    /**
     * Created without a looper argument, so it runs on the thread that built the activity, where
     * the view updates below are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    courseDetailsBean = (CourseDetailsBean) msg.obj;
                    if (courseDetailsBean != null) {
                        // Only state 0 with data present goes on to setCourse; any other reply
                        // leaves the screen unchanged.
                        if (courseDetailsBean.getStateCode() == 0 && courseDetailsBean.getData() != null) {
                            setCourse();
                        }
                    }
                    break;
                case 2:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(PlayerActivity.this, commonBean.getMsg());
                        // The server message is shown either way. State 0 or 80020 both switch the
                        // button to its collected look and disable it, so a second tap sends
                        // nothing.
                        if (commonBean.getStateCode() == 0 || commonBean.getStateCode() == 80020) {
                            Drawable drawable = ContextCompat.getDrawable(PlayerActivity.this, R.mipmap.ico_collect_small_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvCollect.setCompoundDrawables(drawable, null, null, null);
                            tvCollect.setText("已收藏");
                            rlCollect.setEnabled(false);
                        }
                    }
                    break;
                case 66:
                    // Posted 600 ms after playback starts in setCourse, and fills the end-time
                    // label from the player's duration.
                    tvEndTime.setText(TimeUtils.generateTime(player.getDuration()));
                    break;
            }
        }
    };

    private void setCourse() {
        // Every link must be present: chapters, a first chapter with contents, and a video on its
        // first item. Otherwise no player is built, but the collect state and fragments below are
        // still updated.
        if (courseDetailsBean.getData().getChapters() != null && courseDetailsBean.getData().getChapters().size() > 0 && courseDetailsBean.getData().getChapters().get(0).getContents() != null && courseDetailsBean.getData().getChapters().get(0).getContents().size() > 0 && courseDetailsBean.getData().getChapters().get(0).getContents().get(0).getVideo() != null) {
            player = new PlayerView(this) {
                @Override
                public PlayerView toggleProcessDurationOrientation() {
                    hideRotation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    hideSteam(false);
                    return setProcessDurationOrientation(1);
                }
            }
                    .setProcessDurationOrientation(1)
                    .setScaleType(0)
                    .setNetWorkTypeTie(true)
                    .hideCenterPlayer(true)
                    //显示或者隐藏对话栏
                    .hideMenu(true)
                    //隐藏切换
                    .hideRotation(true)
                    .forbidTouch(false)
                    .showThumbnail(new OnShowThumbnailListener() {
                        @Override
                        public void onShowThumbnail(ImageView ivThumbnail) {
                            // The cover loads only when the course has a non-empty image URL;
                            // otherwise the thumbnail view is left as it is.
                            if (courseDetailsBean.getData().getCover() != null && !StringUtils.isEmpty(courseDetailsBean.getData().getCover().getImgUrl())) {
                                Glide.with(PlayerActivity.this).load(courseDetailsBean.getData().getCover().getImgUrl()).into(ivThumbnail);
                            }
                        }
                    })
                    //显示标题栏
                    .setTitle(courseDetailsBean.getData().getChapters().get(0).getContents().get(0).getTitle())
                    .setPlaySource(courseDetailsBean.getData().getChapters().get(0).getContents().get(0).getVideo().getVideoAddr())
                    .startPlay();
            handler.sendEmptyMessageDelayed(66, 600);
        }
        // Same collected look and disabled button as the collect reply in the handler.
        if (courseDetailsBean.getData().isCollect()) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ico_collect_small_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(drawable, null, null, null);
            tvCollect.setText("已收藏");
            rlCollect.setEnabled(false);
        }
        // The fragments are created in setDatas; the null checks cover a reply arriving before
        // that has run.
        if (courseDetailsFragment != null) {
            courseDetailsFragment.setCourseDetails(courseDetailsBean);
        }
        if (courseContentsFragment != null) {
            courseContentsFragment.setContents(courseDetailsBean);
        }
    }
}
