/*
 * A horizontal wrapper holding one Button whose height is 94/600 of the layout width and whose top
 * margin defaults to 20/600 of it. Text and click handling are forwarded to the inner button, so
 * callers never touch it directly.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class ForgotpasswordBtn extends LinearLayout {

    public ForgotpasswordBtn forgetpasswordBtn;
    private int mLayoutWidth;
    private Button btn;




    public ForgotpasswordBtn(Context context) {
        super(context);
        // -1 asks init for the default top margin.
        init(context, -1);
    }


    private void init(Context context,int marginTop) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // Any negative value selects the default: width 720 gives a margin of 20 * 720 / 600 =
        // 24px.
        if (marginTop < 0){
            marginTop = 20 * mLayoutWidth / 600;
        }
        // Height scales with width: 720 gives 94 * 720 / 600 = 112px (integer division).
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 94 * mLayoutWidth / 600);
        layoutParams.topMargin = marginTop;
        setLayoutParams(layoutParams);

        Drawable selector = DrawableUtils.newSelector(new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL),new RoundCorner(context, Color.RIGHT_BUTTON_SELECTED));
        btn = createButton(context,selector,marginTop);
        addView(btn);
    }


    private Button createButton(Context context, Drawable drawable, int bottomMargin) {
        Button button = new Button(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * mLayoutWidth / 600);
        // The background is a selector of the left-button colors for the normal and selected
        // states.
        Drawable bg = DrawableUtils.newSelector(new RoundCorner(context, Color.LEFT_BUTTON_NORMAL),new RoundCorner(context, Color.LEFT_BUTTON_SELECTED));
        button.setBackgroundDrawable(bg);
        button.setGravity(Gravity.CENTER);
        int padding = 20 * mLayoutWidth / 600;
        button.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 makes the button fill the wrapper horizontally, and
        // MATCH_PARENT gives it the wrapper's scaled height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        button.setLayoutParams(layoutParams);
        return button;
    }

    public void setBtnText(String btnText){
        btn.setText(btnText);
    }

    /**
     * The listener goes to the inner button, so taps register on the button itself.
     */
    public void setListener(OnClickListener onClickListener){
        btn.setOnClickListener(onClickListener);
    }
}
