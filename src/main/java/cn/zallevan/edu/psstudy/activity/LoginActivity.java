/*
 * Checks that the input is a valid mobile number or email and that a password was entered, then
 * posts a login request with userType "user" and the app name as source. The reply reaches a
 * Handler through onSuccess. The server message is always toasted; on stateCode 0 with user data,
 * the data is saved as JSON through SharedUtils and set as UserContants.userBean, then the screen
 * closes. The register link opens RegisterActivity.
 */
package cn.zallevan.edu.psstudy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.UserLoginBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UserContants;
import cn.zallevan.edu.studylib.utils.ValidateUtils;
import cn.zallevan.edu.studylib.view.ClearEditText;

import com.google.gson.Gson;
import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private ClearEditText etMobileEmail, etPwd;
    private Button btnLogin;
    private TextView tvRegister;
    private UserLoginBean userLoginBean;
    private Message msg;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                if (StringUtils.isEmpty(etMobileEmail.getText().toString())) {
                    ToastUtils.show(this, "请输入手机号或邮箱");
                    return;
                }
                params = new HashMap<>();
                params.put("userType", "user");
                // isCorrect becomes true if the text passes either validator; the matching key,
                // mobile or email, is added, and both are added if both validators accept the same
                // text.
                boolean isCorrect = false;
                if (ValidateUtils.isMobile(etMobileEmail.getText().toString())) {
                    params.put("mobile", etMobileEmail.getText().toString());
                    isCorrect = true;
                }
                if (ValidateUtils.isEmail(etMobileEmail.getText().toString())) {
                    isCorrect = true;
                    params.put("email", etMobileEmail.getText().toString());
                }
                if (!isCorrect) {
                    ToastUtils.show(this, "手机号或邮箱格式不正确");
                    return;
                }
                // The password is checked only after the identity format, so a malformed phone or
                // email is reported first.
                if (StringUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtils.show(this, "请输入密码");
                    return;
                }
                params.put("pwd", etPwd.getText().toString());
                // source is the localized app_name string, so its value follows the device's
                // resource language.
                params.put("source", getString(R.string.app_name));
                sendParams(apiAskService.userLogin("psStudy", params), LoadingUtils.SUBMITLOAD);
                break;
            case R.id.tvRegister:
                Jump(RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        etMobileEmail = (ClearEditText) findViewById(R.id.etMobileEmail);
        etPwd = (ClearEditText) findViewById(R.id.etPwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.login));
        setRightVisible(View.GONE);
    }

    @Override
    public void setListener() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onSuccess(Response response, int i) {
        super.onSuccess(response, i);
        msg = new Message();
        // Any body that is not a UserLoginBean is posted with what 0 and skipped by the Handler.
        if (response.body() instanceof UserLoginBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                userLoginBean = (UserLoginBean) msg.obj;
                if (userLoginBean != null) {
                    // The server message is shown on every reply, including failed logins, which
                    // leave the form open.
                    ToastUtils.show(LoginActivity.this, userLoginBean.getMsg());
                    if (userLoginBean.getStateCode() == 0) {
                        if (userLoginBean.getData() != null) {
                            // The user is both persisted and held in memory before finish;
                            // HomeActivity's fourth tab checks UserContants.userBean, so setting
                            // it here is what lets that tab open after returning. A success reply
                            // with null data neither stores anything nor closes the screen.
                            SharedUtils.setUserInfo(LoginActivity.this, new Gson().toJson(userLoginBean.getData()));
                            UserContants.userBean = userLoginBean.getData();
                            finish();
                        }
                    }
                }
            }
        }
    };
}
