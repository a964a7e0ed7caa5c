/*
 * Banner response: the common state code and message plus the banner data.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 轮播图接口返回
 */
public class BannerFindBean extends CommonBean {
    private BannerBean data;

    public BannerBean getData() {
        return data;
    }
}
