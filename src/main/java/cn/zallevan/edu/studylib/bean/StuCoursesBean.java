/*
 * Studied-courses response: the common status plus the list of entries.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 学习课程接口返回
 */
public class StuCoursesBean extends CommonBean {
    private List<StuCourseBean> data;

    public List<StuCourseBean> getData() {
        return data;
    }
}
