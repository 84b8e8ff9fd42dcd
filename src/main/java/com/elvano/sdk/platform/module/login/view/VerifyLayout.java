/*
 * Builds the rounded white panel shown while a login is in progress. The top row has a label and
 * the account name, and the row below has a spinning loading icon next to a status text. All sizes
 * come from the base width read at the start of init, as width * n / 600. After construction,
 * setText is the only way to change the panel, and it replaces the account name.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.anim.LoadingAnimation;
import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

/**
 * 显示登陆验证中的布局对象
 */
public class VerifyLayout extends LinearLayout {
    /**
     * The one view changed after construction, through setText.
     */
    private TextView mAccountText;

    private int mLayoutWidth;

    public VerifyLayout(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // The account row goes above the loading row because it is added first, and the vertical
        // orientation stacks children in insertion order.
        LinearLayout mAccountLayout = createAccountLayout(context);
        LinearLayout mLoadLayout = createLoadLayout(context);
        // A 10/600 top padding separates the loading row from the account row.
        mLoadLayout.setPadding(0, mLayoutWidth * 10 / 600, 0, 0);
        addView(mAccountLayout);

        addView(mLoadLayout);
        setOrientation(LinearLayout.VERTICAL);
        int padding = mLayoutWidth * 100 / 600;
        // With a base width of 600 this gives 100px side padding and 40px top and bottom padding.
        setPadding(padding, mLayoutWidth * 40 / 600, padding , mLayoutWidth * 40 / 600);
        RoundCorner mRoundCorner = new RoundCorner(context, Color.WHITE);
        setBackgroundDrawable(mRoundCorner);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private LinearLayout createLoadLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(createLoadingImage(context));
        layout.addView(createTitleView(context));
        return layout;
    }

    private ImageView createLoadingImage(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils
                .getDrawable(context, "yz_ic_loading"));
        // The rotation starts here at creation time. Nothing in this class stops it.
        imageView.startAnimation(new LoadingAnimation(context));
        // The icon is a square of 30/600 of the base width, with a 20/600 gap before the status
        // text.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                mLayoutWidth * 30 / 600, mLayoutWidth * 30 / 600);
        param.rightMargin = mLayoutWidth * 20 / 600;
        imageView.setLayoutParams(param);
        return imageView;
    }

    private TextView createTitleView(Context context) {
        TextView tips = new TextView(context);
        tips.setTextColor(Color.BOTTOM_TEXT);
        tips.setText("\u6b63\u5728\u767b\u5f55...");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 32 / 600);
        return tips;
    }

    private LinearLayout createAccountLayout(Context context) {
        LinearLayout parentLayout = new LinearLayout(context);
        TextView tipText = new TextView(context);
        tipText.setText("\u793a\u4f8b\u8d26\u53f7");
        int padding = mLayoutWidth * 23 / 600;
        tipText.setPadding(0, 0, padding, 0);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 35 / 600);
        tipText.setTextColor(Color.BOTTOM_TEXT);
        mAccountText = new TextView(context);
        mAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 35 / 600);
        mAccountText.setTextColor(Color.TIP_TEXT);
        // Single line with an end ellipsis, so a long account name is cut off with an ellipsis
        // instead of wrapping.
        mAccountText.setSingleLine(true);
        // This fixed initial value stays until setText is called.
        mAccountText.setText("23434234");
        mAccountText.setEllipsize(TextUtils.TruncateAt.END);
        parentLayout.addView(tipText);
        parentLayout.addView(mAccountText);
        return parentLayout;
    }

    /**
     * Replaces the account name shown in the top row.
     */
    public void setText(String username) {
        mAccountText.setText(username);
    }

}
