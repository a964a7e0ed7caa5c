/*
 * Lists courses in a ListView. Each row shows a cover scaled to nearly the screen width, the title
 * and a count of learners. getView reuses recycled rows through the CourseView tag and resets the
 * cover and title on every bind.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.base.BaseApplication;
import cn.zallevan.edu.studylib.bean.CourseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private List<CourseBean> listCourses;

    public CourseAdapter(List<CourseBean> courseBeans) {
        this.listCourses = courseBeans;
    }

    @Override
    public int getCount() {
        return listCourses.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not a course.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CourseView courseView = null;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item, null);
            courseView = new CourseView();
            courseView.ivCover = view.findViewById(R.id.ivCover);
            courseView.tvTitle = view.findViewById(R.id.tvTitle);
            courseView.tvStuNum = view.findViewById(R.id.tvStuNum);
            view.setTag(courseView);
        } else {
            courseView = (CourseView) view.getTag();
        }
        ViewGroup.LayoutParams params = courseView.ivCover.getLayoutParams();
        // The cover is the screen width less a fifteenth, at 480:800. With 1080 this gives 1080 -
        // 72 = 1008 wide and 1008 * 480 / 800 = 604 high after truncation.
        params.width = BaseApplication.width - BaseApplication.width / 15;
        params.height = params.width * 480 / 800;
        // A reused row drops the earlier course's cover first, so a course without one shows none.
        Glide.with(viewGroup.getContext()).clear(courseView.ivCover);
        if (listCourses.get(position).getCover() != null) {
            if (!StringUtils.isEmpty(listCourses.get(position).getCover().getImgUrl())) {
                RequestOptions requestOptions = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                Glide.with(viewGroup.getContext()).load(listCourses.get(position).getCover().getImgUrl()).apply(requestOptions).into(courseView.ivCover);
            }
        }
        if (!StringUtils.isEmpty(listCourses.get(position).getTitle())) {
            courseView.tvTitle.setText(listCourses.get(position).getTitle());
        } else {
            courseView.tvTitle.setText("");
        }
        try {
            // The count is followed by a fixed label meaning "people studying". An exception is
            // swallowed, leaving the row's earlier text.
            courseView.tvStuNum.setText(listCourses.get(position).getStuNum() + "人学习");
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Cached views for one row, kept in the row's tag.
     */
    class CourseView {
        ImageView ivCover;//课程封面示意图
        TextView tvTitle, tvStuNum;
    }
}
