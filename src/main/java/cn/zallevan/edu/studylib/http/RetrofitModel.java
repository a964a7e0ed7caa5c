/*
 * Runs a Retrofit Call asynchronously and sends the outcome to a ReceiveListener, tagged with the
 * caller's integer type so one listener can serve several requests.
 */
package cn.zallevan.edu.studylib.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitModel<T> implements SendListener<T> {


    /**
     * API 地址
     */
    public static final String BASE_URL = " http://api.app.example/";


    @Override
    public void sendParams(Call<T> mCall, final ReceiveListener receiveListener, final int type) {
        // enqueue returns at once and runs the callbacks later; on Android, Retrofit runs them on
        // the main thread by default.
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (receiveListener != null){
                    receiveListener.onSuccess(response, type);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                if (receiveListener != null){
                    receiveListener.onFailure(t.getMessage(), type);
                }
            }
        });
    }
}
