/*
 * Course summary with id, title, cover image and student count, shared by favourite entries,
 * studied entries and course lists.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 课程
 */
public class CourseBean {
    private int id;
    private String title;
    private ImgBean cover;
    private int stuNum;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImgBean getCover() {
        return cover;
    }

    public int getStuNum() {
        return stuNum;
    }
}
