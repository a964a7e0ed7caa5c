/*
 * Lists a course's contents with one row marked as selected. setSelectIndex stores the selected
 * position and redraws the list. getView gives that row red text and the ico_playing icon, and
 * every other row grey text and ico_play. Rows also show a chapter title header only when one is
 * set, a top view on the first row and a bottom view on the last.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.bean.ContentsBean;

import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class CourseContentsAdapter extends BaseAdapter {

    private List<ContentsBean> listContents;
    /**
     * Starts at 0, so the first row is marked until setSelectIndex is called; an index outside the
     * list marks no row.
     */
    private int selectIndex = 0;

    public CourseContentsAdapter(List<ContentsBean> contentsBeans) {
        this.listContents = contentsBeans;
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
        // Redraws the rows so the earlier selection loses its mark.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listContents.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContentsView contentsView = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_contents_item, null);
            contentsView = new ContentsView();
            contentsView.tvChapterTitle = view.findViewById(R.id.tvChapterTitle);
            contentsView.tvContentsTitle = view.findViewById(R.id.tvContentsTitle);
            contentsView.viewOne = view.findViewById(R.id.viewOne);
            contentsView.viewBottom = view.findViewById(R.id.viewBottom);
            view.setTag(contentsView);
        } else {
            contentsView = (ContentsView) view.getTag();
        }
        // A list of one item shows both the top and bottom views on its only row.
        if (position == 0) {
            contentsView.viewOne.setVisibility(View.VISIBLE);
        } else {
            contentsView.viewOne.setVisibility(View.GONE);
        }
        if (position == listContents.size() - 1) {
            contentsView.viewBottom.setVisibility(View.VISIBLE);
        } else {
            contentsView.viewBottom.setVisibility(View.GONE);
        }
        // The header appears only on entries that carry a chapter title, and is GONE otherwise so
        // it takes no space.
        if (!StringUtils.isEmpty(listContents.get(position).getChapterTitle())) {
            contentsView.tvChapterTitle.setVisibility(View.VISIBLE);
            contentsView.tvChapterTitle.setText(listContents.get(position).getChapterTitle());
        } else {
            contentsView.tvChapterTitle.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(listContents.get(position).getTitle())) {
            contentsView.tvContentsTitle.setText(listContents.get(position).getTitle());
        } else {
            contentsView.tvContentsTitle.setText("");
        }
        Drawable drawable = ContextCompat.getDrawable(viewGroup.getContext(), R.mipmap.ico_play);
        // Grey text and ico_play are set first because a recycled row may have been the selected
        // one.
        contentsView.tvContentsTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.color777));
        if (selectIndex == position) {
            contentsView.tvContentsTitle.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.theme_red));
            drawable = ContextCompat.getDrawable(viewGroup.getContext(), R.mipmap.ico_playing);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contentsView.tvContentsTitle.setCompoundDrawables(drawable, null, null, null);
        return view;
    }

    /**
     * Cached views for one row, kept in the row's tag.
     */
    class ContentsView {
        TextView tvChapterTitle, tvContentsTitle;
        View viewOne, viewBottom;
    }
}
