/*
 * Favourited-course entry that wraps a single course.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 收藏的课程
 */
public class CollectCourseBean {
    private CourseBean course;

    public CourseBean getCourse() {
        return course;
    }
}
