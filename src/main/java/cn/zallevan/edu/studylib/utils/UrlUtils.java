/*
 * Fixed web addresses; the chapter and download entries end with a slash.
 */
package cn.zallevan.edu.studylib.utils;

/**
 * 对应URL管理
 */
public class UrlUtils {
    /**
     * 问题反馈URL
     */
    public static final String customerUrl = "http://m.app.example/contact";
    /**
     * 资料详情URL
     */
    public static final String chapterUrl = "http://m.app.example/forum/";

    public static final String downCourseUrl = "http://m.app.example/down/";

}
