/*
 * Splash screen that reports app and device details to a start endpoint, saves the login data it
 * returns and then opens the home screen. setDatas builds the request, adding userType and token
 * from the saved user info, and also queues message 66 for 1500 ms later. onSuccess hands the
 * response body to the handler as message 1. If that body has state code 0 and data, the handler
 * saves it and queues another 66 for 1000 ms later. The start flag lets only the first 66 to
 * arrive close this screen and jump home, and onDestroy drops whatever is still queued.
 */
package cn.zallevan.edu.psstudy.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.UserLoginBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.utils.SharedUtils;
import cn.zallevan.edu.studylib.utils.UserContants;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StartActivity extends BaseActivity {

    private UserLoginBean userLoginBean;
    private Message msg;
    /**
     * Set by the first message 66 handled. Two of them can be queued, the fallback and the one
     * after a saved login, and the second must not open home again.
     */
    private boolean start = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setDatas() {
        // A failed version lookup only leaves appVer out; the request is still sent.
        params = new HashMap<>();
        try {
            params.put("appVer", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.put("appName", getResources().getString(R.string.app_name));
        params.put("mobileVer", android.os.Build.VERSION.RELEASE);
        params.put("mobileModel", Build.MODEL);
        params.put("type", "1");
        // Saved user info is a JSON string. A missing key sends an empty value, and text that is
        // not valid JSON sends neither userType nor token.
        if (SharedUtils.getUserInfo(this) != null) {
            try {
                JSONObject object = new JSONObject(SharedUtils.getUserInfo(this));
                params.put("userType", object.has("userType") ? object.getString("userType") : "");
                params.put("token", object.has("token") ? object.getString("token") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendParams(apiAskService.userStart(params), LoadingUtils.NOLOAD);
        // Fallback that opens home after 1500 ms even if the request fails or never answers, unless
        // the splash screen has been closed by then.
        handler.sendEmptyMessageDelayed(66, 1500);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        msg = new Message();
        if (response.body() instanceof UserLoginBean) {
            // For any other body type, what stays 0. The handler has no case for 0, so such a
            // response is ignored.
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user who left the splash screen is not taken home afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 66:
                    if (start) {
                        return;
                    }
                    start = true;
                    finish();
                    Jump(HomeActivity.class);
                    break;

                case 1://获取个人信息

                    userLoginBean = (UserLoginBean) msg.obj;
                    if (userLoginBean != null) {
                        // Only code 0 with data saves anything. Example: an answer at 300 ms
                        // queues 66 for 1300 ms, which opens home; the 1500 ms fallback then
                        // returns on start. Any other answer leaves opening home to the fallback.
                        if (userLoginBean.getStateCode() == 0) {
                            if (userLoginBean.getData() != null) {
                                // Stored as JSON so the next launch's setDatas can read userType
                                // and token back, and also kept in UserContants.userBean.
                                SharedUtils.setUserInfo(StartActivity.this, new Gson().toJson(userLoginBean.getData()));
                                UserContants.userBean = userLoginBean.getData();
                                handler.sendEmptyMessageDelayed(66, 1000);
                            }
                        }
                    }
                    break;
            }
        }
    };
}
