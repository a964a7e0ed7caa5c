/*
 * Collects a contact handle and feedback text, checks that both are non-empty, and posts them
 * through userFeedback with the submit-style loading indicator. The reply comes back through
 * onSuccess, which passes the body to a Handler. The Handler toasts the server's message and
 * closes the screen only when stateCode is 0.
 */
package cn.zallevan.edu.psstudy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.CommonBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.view.ClearEditText;

import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {
    private ClearEditText etContact;
    private EditText etContent;
    private Button btnSumbit;
    private CommonBean commonBean;
    private Message msg;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSumbit) {
            // The contact is checked before the content, so when both are empty only the contact
            // prompt is shown.
            if (StringUtils.isEmpty(etContact.getText().toString())) {
                ToastUtils.show(this, "请输入微信或QQ");
                return;
            }
            if (StringUtils.isEmpty(etContent.getText().toString())) {
                ToastUtils.show(this, "请输入需求内容");
                return;
            }
            // A fresh map holds only the two fields of this submission.
            params = new HashMap<>();
            params.put("content", etContent.getText().toString());
            params.put("contact", etContact.getText().toString());
            sendParams(apiAskService.userFeedback(params), LoadingUtils.SUBMITLOAD);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        etContact = (ClearEditText) findViewById(R.id.etContact);
        etContent = (EditText) findViewById(R.id.etContent);
        btnSumbit = (Button) findViewById(R.id.btnSumbit);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.feedback));
    }

    @Override
    public void setListener() {
        btnSumbit.setOnClickListener(this);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onSuccess(Response response, int i) {
        super.onSuccess(response, i);
        msg = new Message();
        // Only a CommonBean body sets what to 1; any other body is posted with what 0 and ignored
        // by the Handler.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                commonBean = (CommonBean) msg.obj;
                if (commonBean != null) {
                    // The server message is toasted whether or not the call succeeded; a nonzero
                    // stateCode keeps the form open with its text intact, so the user can
                    // resubmit.
                    ToastUtils.show(FeedbackActivity.this, commonBean.getMsg());
                    if (commonBean.getStateCode() == 0) {
                        finish();
                    }

                }
            }
        }
    };
}
