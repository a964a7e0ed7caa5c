/*
 * Shows courses two per row, with row p filling its left and right slots from list entries 2p and
 * 2p + 1. getView stores each slot's list index as that slot's view tag, and onClick reads the tag
 * back to open PlayerActivity for that course. Cover sizes come from BaseApplication.width and the
 * images load with Glide.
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
import cn.zallevan.edu.studylib.bean.CourseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class HomeCourseAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Course entries, two per row; the index kept in each slot's tag points into this list.
     */
    private List<CourseBean> listCourses;
    private Context context;

    public HomeCourseAdapter(List<CourseBean> listCourses,Context context) {
        this.listCourses = listCourses;
        this.context =context;
    }

    @Override
    public int getCount() {
        // Two courses per row, rounding up: 5 courses give 5 / 2 + 1 = 3 rows, the last with only
        // a left course; 4 give 2 rows; an empty list gives 0.
        return listCourses.size()%2==1?(listCourses.size()/2+1):listCourses.size()/2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself, not a course.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseView courseView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.home_course_item, null);
            courseView = new CourseView();
            courseView.ivLeftCover = (ImageView) convertView
                    .findViewById(R.id.ivLeftCover);
            courseView.ivRightCover = (ImageView) convertView
                    .findViewById(R.id.ivRightCover);
            courseView.tvLeftTitle = (TextView) convertView
                    .findViewById(R.id.tvLeftTitle);
            courseView.tvRightTitle = (TextView) convertView
                    .findViewById(R.id.tvRightTitle);
            courseView.llLeft =(LinearLayout) convertView
                    .findViewById(R.id.llLeft);
            courseView.llRight = (LinearLayout)convertView
                    .findViewById(R.id.llRight);
            convertView.setTag(courseView);
        } else {
            courseView = (CourseView) convertView.getTag();
        }
        // Cover width is half the screen width less a twentieth, with an 8:5 ratio: a width of
        // 1080 gives 540 - 54 = 486 by 486 * 5 / 8 = 303 after integer division. The left cover's
        // params object is resized in place, and the same object is then set on the right cover.
        ViewGroup.LayoutParams layoutParams=courseView.ivLeftCover.getLayoutParams();
        layoutParams.width=(BaseApplication.width/2)-(BaseApplication.width/20);
        layoutParams.height=(layoutParams.width*5/8);
        courseView.ivRightCover.setLayoutParams(layoutParams);
            // Row position p maps to list index 2p for the left slot and 2p + 1 for the right
            // slot. An empty title or cover clears what a reused row showed.
            if (!StringUtils.isEmpty(listCourses.get(position * 2).getTitle())) {
                courseView.tvLeftTitle.setText(listCourses.get(position * 2).getTitle());
            } else {
                courseView.tvLeftTitle.setText("");
            }
            // Clearing cancels any Glide load still aimed at this recycled view, so a course with
            // no cover URL does not show the previous course's image.
            Glide.with(parent.getContext()).clear(courseView.ivLeftCover);
            if (listCourses.get(position * 2).getCover() != null && !StringUtils.isEmpty(listCourses.get(position * 2).getCover().getImgUrl())) {
                RequestOptions options=new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                Glide.with(parent.getContext()).load(listCourses.get(position * 2).getCover().getImgUrl()).apply(options).into(courseView.ivLeftCover);
            }
            // onClick turns this tag back into a list index.
            courseView.llLeft.setTag(position*2);
            courseView.llLeft.setOnClickListener(this);
            // With an odd list size the last row has no right entry; INVISIBLE hides the slot but
            // keeps its space in the row.
            if(listCourses.size()>(position * 2+1)){
            courseView.llRight.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(listCourses.get(position * 2 + 1).getTitle())) {
                    courseView.tvRightTitle.setText(listCourses.get(position * 2 + 1).getTitle());
                } else {
                    courseView.tvRightTitle.setText("");
                }
                Glide.with(parent.getContext()).clear(courseView.ivRightCover);
                if (listCourses.get(position * 2 + 1).getCover() != null && !StringUtils.isEmpty(listCourses.get(position * 2 + 1).getCover().getImgUrl())) {
                    RequestOptions options=new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                    Glide.with(parent.getContext()).load(listCourses.get(position * 2 + 1).getCover().getImgUrl()).apply(options).into(courseView.ivRightCover);
                }
                    courseView.llRight.setTag(position*2+1);
                courseView.llRight.setOnClickListener(this);
            }else{
                courseView.llRight.setVisibility(View.INVISIBLE);
            }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the list index set in getView, so the intent carries the id of the course
        // shown in the tapped slot.
        int index=(int)v.getTag();
        Intent intent=new Intent(context,PlayerActivity.class);
        intent.putExtra("id",listCourses.get(index).getId());
        context.startActivity(intent);
    }

    /**
     * Holds the row's views, found once at inflation and kept as the row's tag, so recycled rows
     * skip findViewById.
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
