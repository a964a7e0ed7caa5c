/*
 * One intro entry holding its image, listed by the details tab.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 课程介绍图
 */
public class CourseDetailsIntroBean {
    private ImgBean img;

    public ImgBean getImg() {
        return img;
    }
}
