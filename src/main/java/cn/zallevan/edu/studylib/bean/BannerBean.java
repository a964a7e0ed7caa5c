/*
 * Wraps the list of banner items inside the banner response.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 轮播图
 */
public class BannerBean {
    private List<BannerItemBean> items;

    public List<BannerItemBean> getItems() {
        return items;
    }
}
