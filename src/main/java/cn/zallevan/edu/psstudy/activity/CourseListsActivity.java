/*
 * Loads one page of courses, filtered by an optional category id and search text taken from the
 * launching Intent, and lists them; tapping a row opens PlayerActivity with that course's id.
 * getCourses builds the request parameters and is called both from initDatas and from Refresh.
 * onSuccess wraps the response body in a Message and hands it to a Handler. The Handler installs a
 * new CourseAdapter only when stateCode is 0 and a course list is present.
 */
package cn.zallevan.edu.psstudy.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.CourseAdapter;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.CourseBean;
import cn.zallevan.edu.studylib.bean.CourseListsBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;

import com.zenmelin.base.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 课程列表
 */
public class CourseListsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvCourses;
    /**
     * Nothing in this class changes page, so the first call and every Refresh both ask for page 1
     * with up to 50 courses ordered by createTime.
     */
    private int page = 1;// 索引
    private int num = 50;// 每页最大数量
    private String order = "createTime";// 排序规则
    /**
     * getIntExtra falls back to 0 when the extra is absent, and 0 or any negative id means no
     * category filter is sent.
     */
    private int categoryId;
    private CourseAdapter courseAdapter;
    private CourseListsBean courseListsBean;
    private List<CourseBean> listCourses;// 列表所显示的课程
    private Message msg;
    private String search;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course_lists);
    }

    @Override
    public void initViews() {
        lvCourses = (ListView) findViewById(R.id.lvCourses);
    }

    @Override
    public void initDatas() {
        categoryId = getIntent().getIntExtra("categoryId", 0);
        search = getIntent().getStringExtra("search");
        setTitle(getString(R.string.course));
        getCourses();
    }

    private void getCourses() {
        // A new map on every call keeps keys from an earlier request from leaking in; for example,
        // categoryId 3 and a null search give page=1, num=50, order=createTime, categoryItemId=3.
        params = new HashMap<>();
        params.put("page", page + "");
        params.put("num", num + "");
        params.put("order", order);
        if (categoryId > 0) {
            params.put("categoryItemId", categoryId + "");
        }
        if (!StringUtils.isEmpty(search)) {
            params.put("search", search);
        }
        sendParams(apiAskService.getCourses(params), LoadingUtils.PAGELOAD);
    }

    @Override
    public void setListener() {
        lvCourses.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void Refresh() {
        getCourses();
    }

    @Override
    public void onSuccess(Response response, int i) {
        super.onSuccess(response, i);
        // msg.what stays 0 unless the body is a CourseListsBean, so the Handler ignores any other
        // body type.
        msg = new Message();
        if (response.body() instanceof CourseListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        // A Handler built with the no-argument constructor is bound to the looper of the thread
        // that creates the activity, so the ListView is updated from that thread.
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                courseListsBean = (CourseListsBean) msg.obj;
                if (courseListsBean != null && courseListsBean.getStateCode() == 0) {
                    if (courseListsBean.getData() != null && courseListsBean.getData().getCourses() != null) {
                        listCourses = courseListsBean.getData().getCourses();
                        // A fresh adapter replaces the previous list on each successful reply; a
                        // nonzero stateCode or null data leaves whatever list was already shown.
                        courseAdapter = new CourseAdapter(listCourses);
                        lvCourses.setAdapter(courseAdapter);
                    }
                }
            }
        }
    };

    @Override
    public void setDatas() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // intent is an inherited field, overwritten on every tap before it is passed to Jump.
        intent = new Intent(this, PlayerActivity.class);
        // position indexes listCourses directly, because the list's adapter is built from it.
        intent.putExtra("id", listCourses.get(position).getId());
        Jump(intent);
    }
}
