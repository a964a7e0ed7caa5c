/*
 * A reusable title bar: a RelativeLayout that inflates header_view, holding a title and back and
 * right ImageButtons. The constructor inflates the layout, finds the child views, attaches click
 * handling and adds the layout to itself. Screens change the title, icon and visibility through
 * the setters, and receive button taps through an OnHeaderListener set with setHeaderListener.
 * Taps are ignored until a listener is set.
 */
package cn.zallevan.edu.studylib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.edu.studylib.R;
import cn.zallevan.edu.studylib.listener.OnHeaderListener;

import com.zenmelin.base.util.StringUtils;

public class HeaderView extends RelativeLayout implements View.OnClickListener {

    private View view;

    private TextView tvTitle;

    private ImageButton ibtnBack;

    private ImageButton ibtnRight;

    private LayoutParams layoutParams;

    private OnHeaderListener headerListener;

    public void setHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null parent, the layout's root attributes are dropped, so full-width, wrap-height
        // parameters are set by hand on the next lines.
        view = LayoutInflater.from(context).inflate(R.layout.header_view, null);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // initView must run before setListener, because setListener uses the buttons that initView
        // finds.
        initView();
        setListener();
        addView(view);
    }

    /**
     * 设置按钮监听器
     */
    private void setListener() {
        ibtnBack.setOnClickListener(this);
        ibtnRight.setOnClickListener(this);
    }

    /**
     * 设置回退按钮是否可见状态
     *
     * @param visibility visibility状态
     */
    public void setBackVisible(int visibility) {
        if (ibtnBack != null) {
            ibtnBack.setVisibility(visibility);
        }
    }

    /**
     * 设置头部右侧按钮图标
     *
     * @param res 图标资源
     */
    public void setRightRes(int res) {
        if (ibtnRight != null) {
            ibtnRight.setImageResource(res);
        }
    }

    /**
     * 设置右侧按钮是否可见状态
     *
     * @param visibility visibility状态
     */
    public void setRightVisible(int visibility) {
        if (ibtnRight != null) {
            ibtnRight.setVisibility(visibility);
        }
    }

    /**
     * 设置标题信息
     * @param title 标题
     */
    public void setTitle(String title){
        // When StringUtils.isEmpty reports the title empty, the current text is kept rather than
        // cleared.
        if (StringUtils.isEmpty(title)) {
            return;
        }

        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);          //标题
        ibtnBack = (ImageButton) view.findViewById(R.id.ibtnBack);     //返回
        ibtnRight = (ImageButton)view.findViewById(R.id.ibtnRight);    //右侧按钮
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this handler and are told apart by view id.
        if (v.getId() == R.id.ibtnBack) {
            if (headerListener != null) {
                headerListener.onBack();
            }
        }else if (v.getId() == R.id.ibtnRight){
            if (headerListener != null){
                headerListener.onClickRight();
            }
        }

    }
}
