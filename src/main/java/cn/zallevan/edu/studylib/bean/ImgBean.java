/*
 * Image wrapper that exposes only its URL string.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 图片
 */
public class ImgBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
