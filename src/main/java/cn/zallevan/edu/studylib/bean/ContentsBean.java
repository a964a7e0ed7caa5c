/*
 * Section with a title and a video. setChapterTitle is its only mutator, and
 * CourseContentsFragment calls it while flattening chapters. A null video means the player gets a
 * null address.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 小节；chapterTitle 只在每章的第一节上设置
 */
public class ContentsBean {
    private String title;
    private VideoBean video;
    private String chapterTitle;

    public String getTitle() {
        return title;
    }

    public VideoBean getVideo() {
        return video;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }
}
