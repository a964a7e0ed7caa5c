/*
 * Read-only page of courses plus a total that is kept apart from the size of the courses list.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 课程列表及总数
 */
public class CourseListsDataBean {
    private List<CourseBean> courses;
    private int total;

    public List<CourseBean> getCourses() {
        return courses;
    }

    public int getTotal() {
        return total;
    }
}
