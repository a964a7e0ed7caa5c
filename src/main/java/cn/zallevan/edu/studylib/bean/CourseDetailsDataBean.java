/*
 * Course detail payload read by both player tabs: chapters fill the contents list, while title and
 * intros fill the details tab. Cover, file and the collect flag are only exposed through getters,
 * and isCollect() returns the boolean field of the same name.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 课程详情：章节、封面、素材、收藏状态与介绍图
 */
public class CourseDetailsDataBean {
    private String title;
    private ImgBean cover;
    private String file;
    private boolean isCollect;
    private List<ChapterBean> chapters;
    private List<CourseDetailsIntroBean> intros;

    public String getTitle() {
        return title;
    }

    public ImgBean getCover() {
        return cover;
    }

    public String getFile() {
        return file;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public List<ChapterBean> getChapters() {
        return chapters;
    }

    public List<CourseDetailsIntroBean> getIntros() {
        return intros;
    }
}
