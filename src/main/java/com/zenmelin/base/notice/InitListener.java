/*
 * Steps of a screen's setup: layout, views, data, listeners, and a data refresh on resume.
 */
package com.zenmelin.base.notice;

/**
 * 页面初始化的模板步骤
 */
public interface InitListener {

    void setContentView();

    void initViews();

    void initDatas();

    void setDatas();

    void setListener();

    void ResumeDatas();
}
