/*
 * Shows collected courses two to a row in a list, as a two-column grid. getCount turns the course
 * count into a row count. getView fills the left and right cells of row i from courses 2i and 2i +
 * 1, and each shown cell carries its course index as a tag. The adapter itself handles cell
 * clicks, opening PlayerActivity for that course's id through the Context given to the
 * constructor.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.activity.PlayerActivity;
import cn.zallevan.edu.studylib.base.BaseApplication;
import cn.zallevan.edu.studylib.bean.CollectCourseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class CollectCourseAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CollectCourseBean> listCourses;
    private Context context;

    public CollectCourseAdapter(List<CollectCourseBean> courseBeans, Context context) {
        this.listCourses = courseBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Rows are half the course count rounded up: 5 courses give 3 rows, 4 give 2 and none give
        // 0.
        if ((listCourses.size() % 2) == 1) {
            return listCourses.size() / 2 + 1;
        } else {
            return listCourses.size() / 2;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the row position, not a course.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CourseView courseView = null;

        // A new row inflates the layout and caches its views in a CourseView tag; a recycled row
        // reuses that cache.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_course_item, null);
            courseView = new CourseView();
            courseView.ivLeftCover = view.findViewById(R.id.ivLeftCover);
            courseView.ivRightCover = view.findViewById(R.id.ivRightCover);
            courseView.tvLeftTitle = view.findViewById(R.id.tvLeftTitle);
            courseView.tvRightTitle = view.findViewById(R.id.tvRightTitle);
            courseView.llLeft = view.findViewById(R.id.llLeft);
            courseView.llRight = view.findViewById(R.id.llRight);
            view.setTag(courseView);
        } else {
            courseView = (CourseView) view.getTag();
        }
        ViewGroup.LayoutParams paramsLeft = courseView.ivLeftCover.getLayoutParams();
        // Each cover is half the screen width less a twentieth, at 5:8. With a width of 1080 this
        // is 540 - 54 = 486 wide and 486 * 5 / 8 = 303 high. The right cover gets the same
        // LayoutParams object, so both covers share one size.
        paramsLeft.width = BaseApplication.width / 2 - BaseApplication.width / 20;
        paramsLeft.height = paramsLeft.width * 5 / 8;
        courseView.ivRightCover.setLayoutParams(paramsLeft);

        // Row i shows course 2i on the left and course 2i + 1 on the right. A left entry without a
        // course hides its cell like the right one, and an empty title or cover clears what a
        // reused row showed.
        if (listCourses.get(i * 2).getCourse() != null) {
            courseView.llLeft.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(listCourses.get(i * 2).getCourse().getTitle())) {
                courseView.tvLeftTitle.setText(listCourses.get(i * 2).getCourse().getTitle());
            } else {
                courseView.tvLeftTitle.setText("");
            }
            Glide.with(viewGroup.getContext()).clear(courseView.ivLeftCover);
            if (listCourses.get(i * 2).getCourse().getCover() != null) {
                if (!StringUtils.isEmpty(listCourses.get(i * 2).getCourse().getCover().getImgUrl())) {
                    RequestOptions requestOptions = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                    Glide.with(viewGroup.getContext()).load(listCourses.get(i * 2).getCourse().getCover().getImgUrl()).apply(requestOptions).into(courseView.ivLeftCover);
                }
            }
            // The course index, which onClick reads back.
            courseView.llLeft.setTag(i * 2);
            courseView.llLeft.setOnClickListener(this);
        } else {
            // INVISIBLE, unlike GONE, keeps the cell's space in the row.
            courseView.llLeft.setVisibility(View.INVISIBLE);
        }
        // The size check covers the last row of an odd count. With 5 courses, row 2 asks for index
        // 5, which doesn't exist, so the right cell is hidden.
        if (listCourses.size() > (i * 2 + 1) && listCourses.get(i * 2 + 1).getCourse() != null) {
            courseView.llRight.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(listCourses.get(i * 2 + 1).getCourse().getTitle())) {
                courseView.tvRightTitle.setText(listCourses.get(i * 2 + 1).getCourse().getTitle());
            } else {
                courseView.tvRightTitle.setText("");
            }
            Glide.with(viewGroup.getContext()).clear(courseView.ivRightCover);
            if (listCourses.get(i * 2 + 1).getCourse().getCover() != null) {
                if (!StringUtils.isEmpty(listCourses.get(i * 2 + 1).getCourse().getCover().getImgUrl())) {
                    RequestOptions requestOptions = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                    Glide.with(viewGroup.getContext()).load(listCourses.get(i * 2 + 1).getCourse().getCover().getImgUrl()).apply(requestOptions).into(courseView.ivRightCover);
                }
            }
            courseView.llRight.setTag(i * 2 + 1);
            courseView.llRight.setOnClickListener(this);
        } else {
            courseView.llRight.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the course index set in getView; the course id goes to PlayerActivity under
        // the key "id".
        int position = (Integer) view.getTag();
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("id", listCourses.get(position).getCourse().getId());
        context.startActivity(intent);
    }

    /**
     * Cached views for one row, kept in the row's tag.
     */
    class CourseView {
        ImageView ivLeftCover, ivRightCover;
        TextView tvLeftTitle, tvRightTitle;
        LinearLayout llRight, llLeft;
    }
}
