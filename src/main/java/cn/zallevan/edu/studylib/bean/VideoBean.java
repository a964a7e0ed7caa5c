/*
 * Video wrapper; its address is what a tapped section passes to the player, and it may be null.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 视频
 */
public class VideoBean {
    private String videoAddr;

    public String getVideoAddr() {
        return videoAddr;
    }
}
