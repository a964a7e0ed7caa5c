/*
 * Base class for the app's screens. onCreate builds a separate OkHttp client and Retrofit service
 * for each activity, then calls the subclass hooks in a fixed order: setContentView, initViews,
 * initDatas, setDatas, setListener. Requests go through sendParams. It shows a blocking dialog or
 * an in-page loading view depending on the from code, then hands the call to RequestPresenter. The
 * onSuccess and onFailure callbacks later clear whichever indicator that from code chose. The
 * header and loading views are looked up by id, and every helper that touches them does nothing
 * when a layout lacks them.
 */
package cn.zallevan.edu.studylib.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import cn.zallevan.edu.studylib.R;
import cn.zallevan.edu.studylib.api.ApiAskService;
import cn.zallevan.edu.studylib.cookie.CookieManger;
import cn.zallevan.edu.studylib.dialog.LoadingDialog;
import cn.zallevan.edu.studylib.flyn.Eyes;
import cn.zallevan.edu.studylib.http.ReceiveListener;
import cn.zallevan.edu.studylib.http.RequestPresenter;
import cn.zallevan.edu.studylib.listener.OnHeaderListener;
import cn.zallevan.edu.studylib.listener.WifiListener;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.UserContants;
import cn.zallevan.edu.studylib.view.HeaderView;
import cn.zallevan.edu.studylib.view.LoadingView;

import com.zenmelin.base.notice.InitListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * T is the body type of the Call that subclasses pass to sendParams.
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements ReceiveListener, InitListener, View.OnClickListener, OnHeaderListener, WifiListener {

    /**
     * Null until initProgressDialog runs; before that, showProgress and disMissProgress do
     * nothing.
     */
    private ProgressDialog progressDialog;
    private HeaderView headerView;

    private LoadingDialog loadingDialog;
    private LoadingView loadingView;
    private RequestPresenter requestPresenter;
    private OkHttpClient client;
    private Retrofit retrofit;

    /** Retrofit+Okhttp请求实例 */
    public ApiAskService apiAskService;
    /** 请求参数集合 */
    public Map<String,String> params;
    /** 页面跳转的Intent */
    public Intent intent;

    /** Okhttp框架请求的Log打印 */
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("RetrofitLog",message);
        }
    });
    /**
     * Adds a "token" header to every request. With no logged-in user (userBean null), the header
     * is still sent, with an empty value.
     */
    private Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request request = originalRequest.newBuilder()
                    .addHeader("token", UserContants.userBean!=null? UserContants.userBean.getToken():"")
                    .build();
            return chain.proceed(request);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any subclass hook runs, because initDatas or setDatas may already call
        // sendParams.
        requestPresenter=new RequestPresenter(this);

        // Retrofit+Okhttp的初始化
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC); //只显示请求行和响应码，不打印token和请求体
        // Connection attempts fail after 5 seconds and reads after 10. Interceptors run in the
        // order they are added, so the logger sees each request before the token header is
        // attached.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(mTokenInterceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieManger(this))
                .build();
        // Uses the "api.url" system property when it is set, otherwise the default address.
        // Retrofit requires the base URL to end in "/", so that paths such as v1/course/lists
        // append under it.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", " https://lessons.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiAskService = retrofit.create(ApiAskService.class);

        // Created before the hooks run, so a submit-type request made from initDatas can show the
        // dialog.
        loadingDialog=new LoadingDialog(this);
        // The content view must be set first so that the later lookups by id find the header, the
        // subclass views and the loading view. initDatas runs after initLoading, so a page load
        // started there can already show the loading view.
        setContentView();
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        initHeaderView();
        initViews();
        initLoading();
        initDatas();
        setDatas();
        setListener();
    }

    /**
     * Must be called before showProgress, or showProgress does nothing.
     */
    protected void initProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
    }
    protected void disMissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
    private void initLoading() {
        loadingView= (LoadingView) findViewById(R.id.loadingView);
        if(loadingView!=null)
        loadingView.setWifiListener(this);
    }

    private void initHeaderView() {
        headerView= (HeaderView) findViewById(R.id.headerView);
        if(headerView!=null)
            headerView.setHeaderListener(this);
    }
    @Override
    public void onBack() {
        finish();
    }
    /**
     * Overloads Activity.setTitle(CharSequence). Callers passing a String land here and change
     * only the header text.
     */
    public void setTitle(String title){
        if(headerView!=null)
            headerView.setTitle(title);
    }

    protected void setRightVisible(int visible){
        if(headerView!=null)
            headerView.setRightVisible(visible);
    }

    protected void setRightRes(int rightRes){
        if(headerView!=null)
            headerView.setRightRes(rightRes);
    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void Refresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so ResumeDatas
        // overrides must tolerate running after initDatas.
        ResumeDatas();
    }
    @Override
    public void ResumeDatas() {

    }

    public void Jump(Intent intent){
        this.startActivity(intent);
    }

    /**
     * Also stores the new intent in the public intent field, replacing the previous one.
     */
    public void Jump(Class mclss) {
        intent=new Intent(this, mclss);
        this.startActivity(intent);
    }

    public void Jump(Intent intent,int requestcode){
        this.startActivityForResult(intent,requestcode);
    }

    /**
     * A from value that matches neither constant shows no indicator, but the call is still sent.
     */
    public void sendParams(Call<T> call, int from) {
        //from 1 显示对话框 2 显示加载视图
        if(from==LoadingUtils.SUBMITLOAD){
            show();
        }else if(from==LoadingUtils.PAGELOAD){
            showLoading();
        }

        // RequestPresenter reports back through this activity's onSuccess or onFailure, passing
        // the same from value.
        requestPresenter.sendParams(call,from);
    }

    private void showLoading() {
        // Changes only a GONE view, so an INVISIBLE loading view stays hidden.
        if(loadingView!=null&&loadingView.getVisibility()==View.GONE)
            loadingView.setVisibility(View.VISIBLE);
    }

    private void show() {
        // Checks isShowing so that overlapping submit requests do not show the dialog twice.
        if(loadingDialog!=null&&!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Subclasses that override this should call super, or the indicator stays on screen.
     */
    @Override
    public void onSuccess(retrofit2.Response response, int from) {
        if(from==LoadingUtils.SUBMITLOAD){
            disMiss();
        }else if(from==LoadingUtils.PAGELOAD){
            disMissLoading();
        }
    }

    private void disMissLoading() {
        if(loadingView!=null&&loadingView.getVisibility()==View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    private void disMiss() {
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onFailure(String err, int from) {
        if(from==LoadingUtils.SUBMITLOAD){
            disMiss();
        }else if(from==LoadingUtils.PAGELOAD){
            // On a page-load failure the loading view is not hidden. Instead setLoadingVisible is
            // called on it, unlike the success path, which hides it.
            NoLoading();
        }
    }

    private void NoLoading() {
        if(loadingView!=null)
            loadingView.setLoadingVisible();
    }
}
