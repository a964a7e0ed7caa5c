/*
 * Shows course entries two per row, with each entry wrapping a course whose title, cover and id
 * fill one slot. Row p binds entries 2p and 2p + 1 and stores each slot's list index as its view
 * tag. onClick reads that tag back and starts PlayerActivity with the wrapped course's id. A slot
 * is made invisible instead of bound when its entry has no course or its index lies past the end
 * of the list.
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
import cn.zallevan.edu.studylib.bean.StuCourseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class StuCourseAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Entries that may or may not carry a course; onClick's index points into this list.
     */
    private List<StuCourseBean> listCourses;
    private Context context;

    public StuCourseAdapter(List<StuCourseBean> listCourses, Context context) {
        this.listCourses = listCourses;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Two entries per row, rounding up: 7 entries give 7 / 2 + 1 = 4 rows, 6 give 3, and none
        // give 0.
        return listCourses.size() % 2 == 1 ? (listCourses.size() / 2 + 1) : listCourses.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position, not an entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseView courseView;
        // Views are looked up only when a row is first inflated; recycled rows get their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.stu_course_item, null);
            courseView = new CourseView();
            courseView.ivLeftCover = (ImageView) convertView
                    .findViewById(R.id.ivLeftCover);
            courseView.ivRightCover = (ImageView) convertView
                    .findViewById(R.id.ivRightCover);
            courseView.tvLeftTitle = (TextView) convertView
                    .findViewById(R.id.tvLeftTitle);
            courseView.tvRightTitle = (TextView) convertView
                    .findViewById(R.id.tvRightTitle);
            courseView.llLeft = (LinearLayout) convertView
                    .findViewById(R.id.llLeft);
            courseView.llRight = (LinearLayout) convertView
                    .findViewById(R.id.llRight);
            convertView.setTag(courseView);
        } else {
            courseView = (CourseView) convertView.getTag();
        }
        // Covers are half the screen width less a twentieth, at 8:5: a width of 720 gives 360 - 36
        // = 324 by 324 * 5 / 8 = 202. The left cover's params object is changed in place and then
        // also set on the right cover.
        ViewGroup.LayoutParams layoutParams = courseView.ivLeftCover.getLayoutParams();
        layoutParams.width = (BaseApplication.width / 2) - (BaseApplication.width / 20);
        layoutParams.height = (layoutParams.width * 5 / 8);
        courseView.ivRightCover.setLayoutParams(layoutParams);
        // Row position p maps to list index 2p on the left and 2p + 1 on the right. When the left
        // entry has no course, its slot is hidden like the right one, so a reused row shows and
        // opens nothing of another entry. An empty title or cover clears what the row showed.
        if (listCourses.get(position * 2).getCourse() != null) {
            courseView.llLeft.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(listCourses.get(position * 2).getCourse().getTitle())) {
                courseView.tvLeftTitle.setText(listCourses.get(position * 2).getCourse().getTitle());
            } else {
                courseView.tvLeftTitle.setText("");
            }
            // Clearing cancels a Glide load still bound to this recycled view and empties it, so a
            // course with no cover URL shows no leftover image.
            Glide.with(parent.getContext()).clear(courseView.ivLeftCover);
            if (listCourses.get(position * 2).getCourse().getCover() != null && !StringUtils.isEmpty(listCourses.get(position * 2).getCourse().getCover().getImgUrl())) {
                // The default cover fills in while loading and when loading fails.
                RequestOptions options = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                Glide.with(parent.getContext()).load(listCourses.get(position * 2).getCourse().getCover().getImgUrl()).apply(options).into(courseView.ivLeftCover);
            }
            // onClick turns this list index back into a course.
            courseView.llLeft.setTag(position * 2);
            courseView.llLeft.setOnClickListener(this);
        } else {
            courseView.llLeft.setVisibility(View.INVISIBLE);
        }
        // The size check comes first, so the right entry is read only when it exists. With 7
        // entries, row 3 reads index 6 on the left and hides the right slot, because 7 is not less
        // than 7.
        if (listCourses.size() > (position * 2 + 1) && listCourses.get(position * 2 + 1).getCourse() != null) {
            courseView.llRight.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(listCourses.get(position * 2 + 1).getCourse().getTitle())) {
                courseView.tvRightTitle.setText(listCourses.get(position * 2 + 1).getCourse().getTitle());
            } else {
                courseView.tvRightTitle.setText("");
            }
            Glide.with(parent.getContext()).clear(courseView.ivRightCover);
            if (listCourses.get(position * 2 + 1).getCourse().getCover() != null && !StringUtils.isEmpty(listCourses.get(position * 2 + 1).getCourse().getCover().getImgUrl())) {
                RequestOptions options = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                Glide.with(parent.getContext()).load(listCourses.get(position * 2 + 1).getCourse().getCover().getImgUrl()).apply(options).into(courseView.ivRightCover);
            }
            courseView.llRight.setTag(position * 2 + 1);
            courseView.llRight.setOnClickListener(this);
        } else {
            courseView.llRight.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // getView sets this listener only on slots whose entry had a course when the slot was
        // bound. The tag holds that slot's list index.
        int index = (int) v.getTag();
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("id", listCourses.get(index).getCourse().getId());
        context.startActivity(intent);
    }

    /**
     * Holder for one row's two slots, kept as the row's tag.
     */
    class CourseView {
        LinearLayout llLeft;
        LinearLayout llRight;
        ImageView ivLeftCover;
        ImageView ivRightCover;
        TextView tvLeftTitle;
        TextView tvRightTitle;
    }
}
