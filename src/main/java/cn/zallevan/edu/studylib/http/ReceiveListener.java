package cn.zallevan.edu.studylib.http;

import retrofit2.Response;

/**
 * 接收响应信息
 */
public interface ReceiveListener<T> {
    /**
     * 返回成功信息
     * @param response
     * @param type 业务类型
     */
    void onSuccess(Response<T> response, int type);
    /**
     * Receives the failure message, which may be null, with the same business type sent with the
     * request.
     */
    void onFailure(String exception, int type);

}
