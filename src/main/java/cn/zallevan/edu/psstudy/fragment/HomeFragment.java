/*
 * Shows the home tab: a banner carousel sits as the list header above a course list, and the
 * list's footer steps through pages of courses. initDatas fires a banner request and a course
 * request. onSuccess routes each reply by its body type into a Handler message: 1 for the banner,
 * 2 for courses. The banner branch stores the reply's data as JSON in shared storage and shows its
 * items; setDatas reads that JSON back as a BannerBean, so the last good banner can show before a
 * new reply arrives.
 */
package cn.zallevan.edu.psstudy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.activity.LoginActivity;
import cn.zallevan.edu.psstudy.activity.PlayerActivity;
import cn.zallevan.edu.psstudy.activity.StuListsActivity;
import cn.zallevan.edu.psstudy.adapter.HomeCourseAdapter;
import cn.zallevan.edu.studylib.base.BaseApplication;
import cn.zallevan.edu.studylib.base.fragment.BaseFragment;
import cn.zallevan.edu.studylib.bean.BannerBean;
import cn.zallevan.edu.studylib.bean.BannerFindBean;
import cn.zallevan.edu.studylib.bean.BannerItemBean;
import cn.zallevan.edu.studylib.bean.CourseListsBean;
import cn.zallevan.edu.studylib.utils.CommonUtils;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UserContants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    private Banner banner;
    private ListView lvHome;
    private View headerView;
    private View footerView;
    private ViewGroup.LayoutParams layoutParams;

    private HomeCourseAdapter courseAdapter;

    /**
     * Paging state read by getCourses. total starts equal to num, so a footer tap before any
     * course reply moves page to 2, finds (2-1)*6 = 6 >= 6, and falls back to page 1.
     */
    private int page = 1;
    private int num = 6;
    private int total = 6;
    private String order = "createTime";

    private BannerFindBean bannerFindBean;
    private CourseListsBean courseListsBean;
    /**
     * Items currently in the carousel. Banner clicks index into this list by position, so it must
     * hold the same items passed to setImages.
     */
    private List<BannerItemBean> listBanners;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_home;
    }

    @Override
    public void initViews() {

        // Header and footer are added to the list rather than the fragment layout, so they scroll
        // with the courses.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_banner, null);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.home_footer, null);

        banner = (Banner) headerView.findViewById(R.id.banner);
        lvHome = (ListView) view.findViewById(R.id.lvHome);

        lvHome.addHeaderView(headerView);
        lvHome.addFooterView(footerView);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.home));

        // The loader turns each BannerItemBean passed to setImages into a picture.
        banner.setImageLoader(loader);
        banner.setDelayTime(4000);

        getBanner();
        getCourses(LoadingUtils.PAGELOAD);
    }

    private void getCourses(int requestCode) {

        // Values go as strings. page is read at call time, so Refresh and the footer both request
        // whatever page is current.
        params = new HashMap<>();
        params.put("page", "" + page);
        params.put("num", "" + num);
        params.put("order", order);

        sendParams(apiAskService.getCourses(params), requestCode);
    }

    private void getBanner() {

        // The request code does not pick the branch; onSuccess routes by the body type instead.
        sendParams(apiAskService.findBanner(CommonUtils.HOMEBANNERID), LoadingUtils.NOLOAD);
    }

    @Override
    public void setDatas() {

        // Reads the JSON the handler's banner branch stored from a reply's data object. If nothing
        // is stored, the carousel stays empty until the request returns.
        if (!StringUtils.isEmpty(SharedUtils.getBanner(getActivity()))) {

            BannerBean bannerBean = new Gson().fromJson(SharedUtils.getBanner(getActivity()), BannerBean.class);
            if (bannerBean != null) {
                listBanners = bannerBean.getItems();

                banner.setImages(listBanners);
                banner.start();
            }
        }

        layoutParams = banner.getLayoutParams();
        layoutParams.width = BaseApplication.width;
        // Keeps a 1125:480 aspect at full screen width using integer division. For example, width
        // 1080 gives 1080 * 480 / 1125 = 460.
        layoutParams.height = layoutParams.width * 480 / 1125;
    }

    @Override
    public void setListener() {

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap replaces the list with the next page rather than appending to it.
                // Paging wraps to page 1 once the page starts past total; with total 14, taps go 2,
                // 3, then back to 1.
                page++;
                if ((page - 1) * num >= total)
                    page = 1;

                getCourses(LoadingUtils.NOLOAD);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Only course-type banner items react: they open the player with the item's keyId
                // as "id". Other types do nothing.
                if (listBanners.get(position).getType() == CommonUtils.COURSE) {

                    intent=new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("id",listBanners.get(position).getKeyId());
                    Jump(intent);
                }

            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);

        msg = new Message();

        // A body of any other type leaves what at 0, which matches no case in the handler, so it
        // is ignored.
        if (response.body() instanceof BannerFindBean) {
            msg.what = 1;
        } else if (response.body() instanceof CourseListsBean) {
            msg.what = 2;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void Refresh() {

        // page is not reset, so a refresh reloads the page the footer last reached.
        getBanner();
        getCourses(LoadingUtils.PAGELOAD);
    }

    @Override
    public void onClickRight() {

        // Without a logged-in user, the right button shows a login prompt and opens the login
        // screen instead of the study list.
        if (UserContants.userBean==null) {
            ToastUtils.show(getActivity(),"请先登录");
            Jump(LoginActivity.class);
        }else {
            Jump(StuListsActivity.class);
        }
    }

    private Message msg;

    /**
     * The no-arg Handler binds to the Looper of the thread that creates the fragment, so replies
     * touch views on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://banner

                    bannerFindBean = (BannerFindBean) msg.obj;
                    if (bannerFindBean != null) {
                        // Only a state code of 0 with a non-empty item list replaces and stores
                        // the banner. Any other reply leaves the current images and the stored
                        // JSON unchanged.
                        if (bannerFindBean.getStateCode() == 0) {

                            if (bannerFindBean.getData() != null) {
                                if (bannerFindBean.getData().getItems()!=null&&bannerFindBean.getData().getItems().size() > 0) {

                                    SharedUtils.setBanner(getActivity(), new Gson().toJson(bannerFindBean.getData()));

                                    listBanners = bannerFindBean.getData().getItems();
                                    banner.setImages(listBanners);
                                    banner.start();
                                }
                            }
                        }
                    }

                    break;

                case 2://课程列表

                    courseListsBean = (CourseListsBean) msg.obj;
                    if (courseListsBean != null) {
                        if (courseListsBean.getStateCode() == 0) {
                            if (courseListsBean.getData() != null) {
                                if (courseListsBean.getData().getCourses() != null) {
                                    // total from the reply drives the footer's wrap check. A new
                                    // adapter replaces the list content on every reply.
                                    total = courseListsBean.getData().getTotal();
                                    courseAdapter = new HomeCourseAdapter(courseListsBean.getData().getCourses(), getActivity());
                                    lvHome.setAdapter(courseAdapter);
                                }
                            }
                        }
                    }

                    break;
            }
        }
    };


    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the BannerItemBean objects from listBanners. With no cover or an
            // empty URL, no load starts and the view keeps what it showed. Placeholder and error
            // images are the same default cover.
            BannerItemBean bean = (BannerItemBean) path;
            if (bean != null) {
                if (bean.getCover()!=null&&!StringUtils.isEmpty(bean.getCover().getImgUrl())) {
                    RequestOptions requestOptions = new RequestOptions()
                            .error(R.mipmap.ico_cover_default)
                            .placeholder(R.mipmap.ico_cover_default);

                    Glide.with(context).load(bean.getCover().getImgUrl()).apply(requestOptions).into(imageView);
                }

            }

        }

    };
}
