/*
 * Read-only banner entry: a type, a keyId whose meaning depends on that type, and a cover image.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 轮播图条目，type 为 1 时 keyId 是课程id
 */
public class BannerItemBean {
    private int type;
    private int keyId;
    private ImgBean cover;

    public int getType() {
        return type;
    }

    public int getKeyId() {
        return keyId;
    }

    public ImgBean getCover() {
        return cover;
    }
}
