/*
 * One category in the category response; it carries only the item list that CourseFragment spreads
 * across its grid.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 课程分类及其子项
 */
public class CategoryBean {
    private List<CategoryItemBean> items;

    public List<CategoryItemBean> getItems() {
        return items;
    }
}
