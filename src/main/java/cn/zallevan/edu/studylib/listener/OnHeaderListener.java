/*
 * Callbacks for the header's back and right-hand buttons.
 */
package cn.zallevan.edu.studylib.listener;

/**
 * 头部接口
 */
public interface OnHeaderListener {
    void onBack();
    void onClickRight();
}
