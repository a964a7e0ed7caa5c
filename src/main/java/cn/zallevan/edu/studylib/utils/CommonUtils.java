/*
 * Shared constants; the banner and course data ids are both 1.
 */
package cn.zallevan.edu.studylib.utils;

public class CommonUtils {
    public final static String projectName = "psStudy";

    /**
     * 首页绑定的轮播图dataid
     */
    public static final int HOMEBANNERID = 1;

    /**
     * 课程dataid
     */
    public static final int COURSE = 1;
}
