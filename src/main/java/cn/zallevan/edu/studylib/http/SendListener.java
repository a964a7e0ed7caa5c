package cn.zallevan.edu.studylib.http;

import retrofit2.Call;

/**
 * 发送请求参数
 */
public interface SendListener<T> {
    /**
     * 发送请求
     * @param mCall  发送请求对象
     * @param receiveListener 返回数据接口
     * @param type 业务类型
     */
    void sendParams(Call<T> mCall, ReceiveListener receiveListener, int type);
}
