/*
 * Shows a course's title and intro images on the player page. setCourseDetails keeps the bean and
 * draws it at once only when the view exists; otherwise setDatas draws it during view creation. A
 * null title or a null intro list leaves the earlier text or list as it was.
 */
package cn.zallevan.edu.psstudy.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.CourseDetailsAdapter;
import cn.zallevan.edu.studylib.base.fragment.BaseFragment;
import cn.zallevan.edu.studylib.bean.CourseDetailsBean;

/**
 * 播放页“详情”：课程标题和介绍图片。
 */
public class CourseDetailsFragment extends BaseFragment {

    private TextView tvTitle;
    private ListView lvIntros;
    private CourseDetailsAdapter detailsAdapter;
    /** 视图创建前收到的数据先保存，在 setDatas 中显示 */
    private CourseDetailsBean courseDetailsBean;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course_details;
    }

    @Override
    public void initViews() {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        lvIntros = (ListView) view.findViewById(R.id.lvIntros);
    }

    @Override
    public void initDatas() {

    }

    public void setCourseDetails(CourseDetailsBean courseDetailsBean) {
        this.courseDetailsBean = courseDetailsBean;
        // tvTitle and lvIntros are assigned in initViews, so drawing before inflation would use
        // null views.
        if (view != null) {
            showDetails();
        }
    }

    private void showDetails() {
        if (courseDetailsBean == null || courseDetailsBean.getData() == null) return;
        if (courseDetailsBean.getData().getTitle() != null) {
            tvTitle.setText(courseDetailsBean.getData().getTitle());
        }
        if (courseDetailsBean.getData().getIntros() != null) {
            // Each call builds a new adapter that replaces any earlier one.
            detailsAdapter = new CourseDetailsAdapter(courseDetailsBean.getData().getIntros());
            lvIntros.setAdapter(detailsAdapter);
        }
    }

    @Override
    public void setDatas() {
        showDetails();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View view) {

    }
}
