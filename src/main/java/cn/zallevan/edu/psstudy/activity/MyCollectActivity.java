/*
 * Requests the collected courses with no parameters and shows them in a ListView through
 * CollectCourseAdapter. The request runs from initDatas and again on Refresh. onSuccess forwards
 * the body to a Handler, which builds a new adapter only when stateCode is 0 and data is non-null.
 * No item click listener is registered, so rows here do nothing when tapped.
 */
package cn.zallevan.edu.psstudy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.CollectCourseAdapter;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.CollectCoursesBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;

import retrofit2.Response;

public class MyCollectActivity extends BaseActivity {
    private ListView lvCollects;
    private CollectCourseAdapter collectCourseAdapter;
    private CollectCoursesBean collectCoursesBean;
    private Message msg;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    public void initViews() {
        lvCollects = (ListView) findViewById(R.id.lvCollects);
    }

    @Override
    public void initDatas() {

        setTitle(getString(R.string.mycollect));
        getCourses();
    }

    private void getCourses() {
        // The call takes no paging or filter parameters, unlike the course list screen.
        sendParams(apiAskService.collectCourses(), LoadingUtils.PAGELOAD);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onSuccess(Response response, int i) {
        super.onSuccess(response, i);
        msg = new Message();
        // what stays 0 for any other body type, and the Handler drops such messages.
        if (response.body() instanceof CollectCoursesBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                collectCoursesBean = (CollectCoursesBean) msg.obj;
                if (collectCoursesBean != null && collectCoursesBean.getStateCode() == 0) {
                    if (collectCoursesBean.getData() != null) {
                        // Each successful reply replaces the adapter and list contents; a failed
                        // reply keeps the list already shown.
                        collectCourseAdapter = new CollectCourseAdapter(collectCoursesBean.getData(), MyCollectActivity.this);
                        lvCollects.setAdapter(collectCourseAdapter);
                    }
                }
            }
        }
    };

    @Override
    public void Refresh() {
        // Refresh repeats the same parameterless request, with the page-load indicator.
        getCourses();
    }
}
