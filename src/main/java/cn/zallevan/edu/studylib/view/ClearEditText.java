/*
 * EditText that puts a clear icon in the right compound-drawable slot while it holds text. An
 * ACTION_UP inside the icon's strip empties the text, and onTextChanged keeps the icon in step
 * with the text. The left, top and bottom drawables are kept as they are.
 */
package cn.zallevan.edu.studylib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.zallevan.edu.studylib.R;

/**
 * 有内容时右侧显示清除图标，点击图标清空输入
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ico_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
        // the icon has no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Text from XML is set during the super constructor, before clearDrawable exists, so the
        // icon state is set here once it does.
        setClearVisible(length() > 0);
    }

    private void setClearVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Slot 2 is the right-hand drawable; the others are passed through unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip runs from the start of the right drawable area to the inner edge of the
        // right padding. For example, width 300, padding 10 and a 40-pixel icon with no drawable
        // padding give x from 250 to 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to super so focus and cursor handling continue.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会调用，此时图标还未创建
        if (clearDrawable != null)
            setClearVisible(text.length() > 0);
    }
}
