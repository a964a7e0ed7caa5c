/*
 * Category item; CourseFragment passes its id as the categoryId extra and the grid shows its name.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 课程分类子项
 */
public class CategoryItemBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
