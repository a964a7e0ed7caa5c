/*
 * Shows a course's sections as one flat list on the player page and plays the one that is tapped.
 * setContents keeps the details bean and draws it at once only if the view already exists.
 * Otherwise setDatas draws it while BaseFragment builds the view, so the data can arrive before or
 * after inflation. showContents lays every chapter's sections out in order, tags each chapter's
 * first section with the chapter title, and builds a fresh adapter. A tap marks that row as
 * selected and hands the section's video address and title to the host PlayerActivity.
 */
package cn.zallevan.edu.psstudy.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.activity.PlayerActivity;
import cn.zallevan.edu.psstudy.adapter.CourseContentsAdapter;
import cn.zallevan.edu.studylib.base.fragment.BaseFragment;
import cn.zallevan.edu.studylib.bean.ChapterBean;
import cn.zallevan.edu.studylib.bean.ContentsBean;
import cn.zallevan.edu.studylib.bean.CourseDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页“目录”：各章的小节依次排列，每章第一个小节带章标题；点击切换播放。
 */
public class CourseContentsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lvContents;
    private CourseContentsAdapter contentsAdapter;
    private List<ContentsBean> listContents;
    /** 视图创建前收到的数据先保存，在 setDatas 中显示 */
    private CourseDetailsBean courseDetailsBean;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course_contents;
    }

    @Override
    public void initViews() {
        lvContents = (ListView) view.findViewById(R.id.lvContents);
    }

    @Override
    public void initDatas() {

    }

    public void setContents(CourseDetailsBean courseDetailsBean) {
        this.courseDetailsBean = courseDetailsBean;
        // view stays null until onCreateView inflates the layout, and lvContents is null with it,
        // so drawing waits for setDatas.
        if (view != null) {
            showContents();
        }
    }

    private void showContents() {
        if (courseDetailsBean == null || courseDetailsBean.getData() == null || courseDetailsBean.getData().getChapters() == null)
            return;
        listContents = new ArrayList<>();
        for (ChapterBean chapter : courseDetailsBean.getData().getChapters()) {
            // A chapter with null or empty contents is skipped, and its title never shows. For
            // example, chapters A [a1, a2], B [] and C [c1] give the rows a1 (titled A), a2, c1
            // (titled C).
            if (chapter.getContents() != null && chapter.getContents().size() > 0) {
                // This changes the bean taken from the response, so showing it again only sets the
                // same title again.
                chapter.getContents().get(0).setChapterTitle(chapter.getTitle());
                listContents.addAll(chapter.getContents());
            }
        }
        contentsAdapter = new CourseContentsAdapter(listContents);
        lvContents.setAdapter(contentsAdapter);
    }

    @Override
    public void setDatas() {
        showContents();
    }

    @Override
    public void setListener() {
        lvContents.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listContents directly, because the adapter is built on that same list.
        contentsAdapter.setSelectIndex(position);
        // A section without a video passes a null address. The cast needs the host activity to be
        // a PlayerActivity.
        ContentsBean contents = listContents.get(position);
        ((PlayerActivity) getActivity()).setPlayUrl(contents.getVideo() != null ? contents.getVideo().getVideoAddr() : null, contents.getTitle());
    }
}
