/*
 * Read-only material entry for the discussion list. The id is appended to the chapter URL when an
 * item is tapped. The other fields — cover, title, category name, and the comment, collect and
 * browse counts — are only exposed through getters for display.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 资料条目
 */
public class ChapterDisBean {
    private int id;
    private String cover;
    private String title;
    private String categoryName;
    private int commentNum;
    private int collectNum;
    private int browseNum;

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }
}
