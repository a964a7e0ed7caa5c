/*
 * Shows the account tab. setListener sends taps on five menu rows to onClick, which opens history,
 * favourites, feedback or a customer-service web page, or asks to sign out. Sign-out sends a
 * request only after the dialog is confirmed, and onSuccess wraps a CommonBean reply into handler
 * message 1. The handler shows the server's message. On state code 0 it also clears the logged-in
 * user from memory and storage and switches the host activity's bar to index 0. setUser fills the
 * header from the current user.
 */
package cn.zallevan.edu.psstudy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.activity.FeedbackActivity;
import cn.zallevan.edu.psstudy.activity.HomeActivity;
import cn.zallevan.edu.psstudy.activity.MyCollectActivity;
import cn.zallevan.edu.psstudy.activity.StuListsActivity;
import cn.zallevan.edu.studylib.activity.WebBrowseActivity;
import cn.zallevan.edu.studylib.base.fragment.BaseFragment;
import cn.zallevan.edu.studylib.bean.CommonBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UrlUtils;
import cn.zallevan.edu.studylib.utils.UserContants;

import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import retrofit2.Response;

public class MyFragment extends BaseFragment {

    private RelativeLayout rlAccount;
    private TextView tvHistory;
    private TextView tvCollect;
    private TextView tvDemand;
    private TextView tvCustomer;
    private TextView tvQuit;
    private TextView tvNickName;
    private TextView tvMobile;
    private ImageView ivAvatar;

    private CommonBean commonBean;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvHistory:

                Jump(StuListsActivity.class);

                break;
            case R.id.tvCollect:

                Jump(MyCollectActivity.class);

                break;
            case R.id.tvDemand:

                Jump(FeedbackActivity.class);

                break;
            case R.id.tvCustomer:

                // The page address is passed in the "url" extra.
                intent = new Intent(getActivity(), WebBrowseActivity.class);
                intent.putExtra("url", UrlUtils.customerUrl);
                Jump(intent);

                break;
            case R.id.tvQuit:

                signOut();

                break;

        }
    }

    private void signOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出账户?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The sign-out request is sent only on confirm. The negative button has no
                // listener, so cancelling just closes the dialog.
                sendParams(apiAskService.userSignOut(), LoadingUtils.SUBMITLOAD);

            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    @Override
    public void setContentView() {
        layout = R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        rlAccount = (RelativeLayout) view.findViewById(R.id.rlAccount);
        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        tvNickName = (TextView) view.findViewById(R.id.tvNickName);
        tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        tvHistory = (TextView) view.findViewById(R.id.tvHistory);
        tvCollect = (TextView) view.findViewById(R.id.tvCollect);
        tvDemand = (TextView) view.findViewById(R.id.tvDemand);
        tvCustomer = (TextView) view.findViewById(R.id.tvCustomer);
        tvQuit = (TextView) view.findViewById(R.id.tvQuit);

    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.my));
        // The right title-bar icon opens the study list through onClickRight, with no login check,
        // unlike the home tab.
        setRightVisible(View.VISIBLE);
        setRightRes(R.mipmap.ico_history);
    }

    private void setUser() {

        // With no logged-in user, the header keeps its layout defaults.
        if (UserContants.userBean==null)return;

        ivAvatar.setImageResource(R.mipmap.public_unlogin_avatar);
        if (!StringUtils.isEmpty(UserContants.userBean.getEmail())) {
            tvNickName.setText(UserContants.userBean.getEmail());
        }
        // Mobile is set after email, so it wins when both exist: a user with email a and mobile b
        // shows b.
        if (!StringUtils.isEmpty(UserContants.userBean.getMobile())) {
            tvNickName.setText(UserContants.userBean.getMobile());
        }

        tvMobile.setText("开启学习之旅，与你同行!");
    }

    @Override
    public void setDatas() {

        setUser();
    }

    @Override
    public void setListener() {

        tvHistory.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvDemand.setOnClickListener(this);
        tvCustomer.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);

        msg = new Message();

        // Only CommonBean bodies become message 1. Others keep what at 0 and the handler ignores
        // them.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onClickRight() {

        Jump(StuListsActivity.class);
    }

    private Message msg;

    /**
     * Runs on the Looper of the thread that creates the fragment, where the views are updated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://退出账户

                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        // The server's message is shown whatever the state code; only code 0 signs
                        // out locally.
                        ToastUtils.show(getActivity(), commonBean.getMsg());
                        if (commonBean.getStateCode() == 0) {

                            // Clearing both the in-memory user and the stored info makes later
                            // UserContants.userBean checks, such as the home tab's right button,
                            // treat the app as logged out. The cast that follows assumes the host
                            // is HomeActivity and throws ClassCastException otherwise.
                            UserContants.userBean = null;
                            SharedUtils.setUserInfo(getActivity(), null);

                            ((HomeActivity)getActivity()).setBar(0);
                        }


                    }

                    break;
            }
        }
    };

}
