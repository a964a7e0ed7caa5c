/*
 * Category response; CourseFragment reads data only when the state code is 0.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 课程分类列表接口返回
 */
public class CategoryListsBean extends CommonBean {
    private List<CategoryBean> data;

    public List<CategoryBean> getData() {
        return data;
    }
}
