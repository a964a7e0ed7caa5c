/*
 * Integer codes 0 to 2 for no loading, submit loading and page loading.
 */
package cn.zallevan.edu.studylib.utils;

/**
 * 加载框业务类型限定
 */
public class LoadingUtils {
    public final static int NOLOAD = 0;
    /**
     * 提交
     */
    public final static int SUBMITLOAD = 1;

    /**
     * 页面信息加载
     */
    public final static int PAGELOAD = 2;

}
