/*
 * Base for fragments. onCreateView runs a fixed template: take the request service from the host
 * BaseActivity, call setContentView so the subclass sets layout, inflate it, wire up the optional
 * header and loading view, then call initViews, initDatas, setDatas and setListener in that order.
 * Subclasses send requests through sendParams, which shows a dialog or the loading view depending
 * on from and passes the call to RequestPresenter. onSuccess and onFailure remove that indicator,
 * so overrides call super first. Each header and loading helper does nothing when the layout lacks
 * that view.
 */
package cn.zallevan.edu.studylib.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zallevan.edu.studylib.R;
import cn.zallevan.edu.studylib.api.ApiAskService;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.dialog.LoadingDialog;
import cn.zallevan.edu.studylib.http.ReceiveListener;
import cn.zallevan.edu.studylib.http.RequestPresenter;
import cn.zallevan.edu.studylib.listener.OnHeaderListener;
import cn.zallevan.edu.studylib.listener.WifiListener;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.view.HeaderView;
import cn.zallevan.edu.studylib.view.LoadingView;

import com.zenmelin.base.notice.InitListener;

import java.util.Map;

import retrofit2.Call;

/**
 * Fragment 基类，与 BaseActivity 相同的模板步骤；请求服务取自宿主 BaseActivity。
 */
public abstract class BaseFragment<T> extends Fragment implements ReceiveListener, InitListener, View.OnClickListener, OnHeaderListener, WifiListener {

    /**
     * Looked up by id in the inflated layout; it stays null when the layout has no header.
     */
    private HeaderView headerView;

    private LoadingDialog loadingDialog;
    private LoadingView loadingView;
    /**
     * Built again on each onCreateView, with this fragment passed in.
     */
    private RequestPresenter requestPresenter;

    /** 布局资源，子类在 setContentView() 中赋值 */
    public int layout;
    /** 布局根视图 */
    public View view;
    /** Retrofit+Okhttp请求实例 */
    public ApiAskService apiAskService;
    /** 请求参数集合 */
    public Map<String,String> params;
    /** 页面跳转的Intent */
    public Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        requestPresenter=new RequestPresenter(this);
        // The cast needs the host activity to be a BaseActivity, and the fragment uses that
        // activity's service instance.
        apiAskService=((BaseActivity) getActivity()).apiAskService;
        loadingDialog=new LoadingDialog(getActivity());

        // layout has to be set before inflate, and every init step below needs view.
        setContentView();
        view=inflater.inflate(layout, container, false);
        // The header is wired before initDatas, so subclasses can set the title there.
        initHeaderView();
        initLoading();
        initViews();
        // initDatas runs before setDatas, so lists created there already exist when setDatas
        // builds adapters on them.
        initDatas();
        setDatas();
        setListener();
        return view;
    }

    private void initLoading() {
        loadingView= (LoadingView) view.findViewById(R.id.loadingView);
        if(loadingView!=null)
            loadingView.setWifiListener(this);
    }

    private void initHeaderView() {
        headerView= (HeaderView) view.findViewById(R.id.headerView);
        if(headerView!=null){
            headerView.setHeaderListener(this);
            // Fragment headers hide the back button.
            headerView.setBackVisible(View.GONE);
        }
    }

    @Override
    public void onBack() {
        // Back closes the whole host activity.
        getActivity().finish();
    }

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
    public void onResume() {
        super.onResume();
        // Calls the ResumeDatas hook each time the fragment resumes.
        ResumeDatas();
    }

    @Override
    public void ResumeDatas() {

    }

    public void Jump(Intent intent){
        this.startActivity(intent);
    }

    /**
     * This also stores the new Intent in the public intent field.
     */
    public void Jump(Class mclss) {
        // This also overwrites the public intent field.
        intent=new Intent(getActivity(), mclss);
        this.startActivity(intent);
    }

    /**
     * from 1 显示对话框 2 显示加载视图，其他值都不显示
     */
    public void sendParams(Call<T> call, int from) {
        // Any other value sends the request without showing an indicator.
        if(from==LoadingUtils.SUBMITLOAD){
            show();
        }else if(from==LoadingUtils.PAGELOAD){
            showLoading();
        }

        requestPresenter.sendParams(call,from);
    }

    private void showLoading() {
        // Shows the view only when it is GONE; an INVISIBLE view is left as it is.
        if(loadingView!=null&&loadingView.getVisibility()==View.GONE)
            loadingView.setVisibility(View.VISIBLE);
    }

    private void show() {
        if(loadingDialog!=null&&!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void onSuccess(retrofit2.Response response, int from) {
        // Undoes whichever indicator sendParams showed for the same from value.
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
            // After a page-load failure the loading view stays visible and switches to its retry
            // state instead of hiding.
            NoLoading();
        }
    }

    private void NoLoading() {
        if(loadingView!=null)
            loadingView.setLoadingVisible();
    }
}
