/*
 * Connects a caller's ReceiveListener to a RetrofitModel; sendParams passes each Call and its type
 * code on, and results return to that listener.
 */
package cn.zallevan.edu.studylib.http;

import retrofit2.Call;

public class RequestPresenter<T> {

    private ReceiveListener receiveListener;
    private SendListener sendListener;

    public RequestPresenter(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
        sendListener = new RetrofitModel<T>();
    }
    public void sendParams(Call<T> mCall, int type){
        sendListener.sendParams(mCall, receiveListener, type);
    }
}
