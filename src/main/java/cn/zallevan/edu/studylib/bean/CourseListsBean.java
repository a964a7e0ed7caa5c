/*
 * Course list response wrapping the courses and their total count.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 课程列表接口返回
 */
public class CourseListsBean extends CommonBean {
    private CourseListsDataBean data;

    public CourseListsDataBean getData() {
        return data;
    }
}
