/*
 * Studied-course entry that wraps a single course.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 学习过的课程
 */
public class StuCourseBean {
    private CourseBean course;

    public CourseBean getCourse() {
        return course;
    }
}
