/*
 * Lists the student's courses: initDatas sets the title and requests them, and Refresh requests
 * them again. onSuccess passes the response body to the handler as message 1. The handler builds a
 * fresh StuCourseAdapter over the returned data and puts it on the list view.
 */
package cn.zallevan.edu.psstudy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.StuCourseAdapter;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.StuCoursesBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;

import retrofit2.Response;

public class StuListsActivity extends BaseActivity {

    private StuCourseAdapter stuCourseAdapter;
    private StuCoursesBean stuCoursesBean;
    private Message msg;
    private ListView lvStus;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_stu_lists);
    }

    @Override
    public void initViews() {
        lvStus = (ListView) findViewById(R.id.lvStus);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.stu));
        getCourses();
    }

    /**
     * Shared by initDatas and Refresh, so both load the same way, with LoadingUtils.PAGELOAD.
     */
    private void getCourses() {
        sendParams(apiAskService.stuCourses(), LoadingUtils.PAGELOAD);
    }

    @Override
    public void Refresh() {
        getCourses();
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        msg = new Message();
        // Bodies of any other type keep what at 0, which the handler ignores.
        if (response.body() instanceof StuCoursesBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void setListener() {

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    stuCoursesBean = (StuCoursesBean) msg.obj;
                    if (stuCoursesBean != null) {
                        // Only state code 0 with data replaces the adapter; otherwise the list
                        // keeps what it already showed.
                        if (stuCoursesBean.getStateCode() == 0) {
                            if (stuCoursesBean.getData() != null) {
                                stuCourseAdapter = new StuCourseAdapter(stuCoursesBean.getData(), StuListsActivity.this);
                                lvStus.setAdapter(stuCourseAdapter);
                            }
                        }
                    }
                    break;
            }
        }
    };
}
