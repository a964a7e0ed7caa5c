/*
 * Callbacks for the start, end, failure text and successful content of a named request.
 */
package com.zenmelin.base.notice;

/**
 * 网络请求回调
 */
public interface HttpRequestListener {

    void OnStart();

    void OnFinish();

    void OnError(String error);

    void OnSuccess(String content, String requestname);
}
