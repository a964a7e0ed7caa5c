/*
 * Course details response; both player tabs check data for null before they read it.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 课程详情接口返回
 */
public class CourseDetailsBean extends CommonBean {
    private CourseDetailsDataBean data;

    public CourseDetailsDataBean getData() {
        return data;
    }
}
