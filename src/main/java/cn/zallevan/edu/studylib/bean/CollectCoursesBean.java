/*
 * Favourites response: the common state code and message plus a list of favourited-course entries.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 收藏课程接口返回
 */
public class CollectCoursesBean extends CommonBean {
    private List<CollectCourseBean> data;

    public List<CollectCourseBean> getData() {
        return data;
    }
}
