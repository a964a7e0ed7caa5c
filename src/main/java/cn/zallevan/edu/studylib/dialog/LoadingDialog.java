/*
 * Untitled dialog that shows the loading layout while a submit request runs. Outside taps do not
 * close it, but the back key still cancels it.
 */
package cn.zallevan.edu.studylib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.zallevan.edu.studylib.R;

/**
 * 请求时显示的加载对话框，点击外部不会关闭
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // A window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
