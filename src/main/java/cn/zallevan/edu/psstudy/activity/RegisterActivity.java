/*
 * Collects an account name and a password entered twice, checks them locally and sends a register
 * request. The reply comes back to onSuccess, which tags it and posts it to the handler; the
 * handler shows the server message and closes the screen on state 0. onClick must pass every check
 * before a request goes out, and the params map it fills is the one sent.
 */
package cn.zallevan.edu.psstudy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.UserRegisterBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.ValidateUtils;
import cn.zallevan.edu.studylib.view.ClearEditText;

import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    private ClearEditText etMobileEmail, etPwd, etOkPwd;
    private Button btnRegister;
    private Message msg;
    private UserRegisterBean userRegisterBean;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        etMobileEmail = (ClearEditText) findViewById(R.id.etMobileEmail);
        etPwd = (ClearEditText) findViewById(R.id.etPwd);
        etOkPwd = (ClearEditText) findViewById(R.id.etOkPwd);
        btnRegister = (Button) findViewById(R.id.btnRegister);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.register));
        setRightVisible(View.GONE);
    }

    @Override
    public void setListener() {
        btnRegister.setOnClickListener(this);
    }


    @Override
    public void onSuccess(Response response, int what) {
        super.onSuccess(response, what);
        msg = new Message();
        // A body that is not a UserRegisterBean keeps what at 0 and is ignored by the handler.
        if (response.body() instanceof UserRegisterBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    userRegisterBean = (UserRegisterBean) msg.obj;
                    if (userRegisterBean != null) {
                        ToastUtils.show(RegisterActivity.this, userRegisterBean.getMsg());
                        // Only state 0 closes the screen; on any other code the message is shown
                        // and the form stays open to try again.
                        if (userRegisterBean.getStateCode() == 0) {
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                if(StringUtils.isEmpty(etMobileEmail.getText().toString())){
                    ToastUtils.show(this, "请输入手机号或邮箱");
                    return;
                }
                // con records whether the text passed either format test. Text matching both
                // validators adds both keys; text matching neither stops here.
                boolean con = false;
                params = new HashMap<>();
                if(ValidateUtils.isMobile(etMobileEmail.getText().toString())){
                    con = true;
                    params.put("mobile", etMobileEmail.getText().toString());
                }
                if(ValidateUtils.isEmail(etMobileEmail.getText().toString())) {
                    con = true;
                    params.put("email", etMobileEmail.getText().toString());
                }
                if(!con){
                    ToastUtils.show(this, "手机号或邮箱格式不正确");
                    return;
                }
                // Checks run in order and the first failure toasts and returns, so at most one
                // error shows per tap. The password comparison is exact, with no trimming.
                if(StringUtils.isEmpty(etPwd.getText().toString())){
                    ToastUtils.show(this, "请输入密码");
                    return;
                }
                if(StringUtils.isEmpty(etOkPwd.getText().toString())){
                    ToastUtils.show(this, "请输入确认密码");
                    return;
                }
                if(!etOkPwd.getText().toString().equals(etPwd.getText().toString())){
                    ToastUtils.show(this, "密码不一致");
                    return;
                }
                params.put("pwd", etPwd.getText().toString());
                // The request also carries the app's own name as its source.
                params.put("source", getString(R.string.app_name));
                sendParams(apiAskService.userRegister(params), LoadingUtils.SUBMITLOAD);
                break;
        }
    }
}
