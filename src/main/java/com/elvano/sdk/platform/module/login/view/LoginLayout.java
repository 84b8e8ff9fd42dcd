/*
 * Builds the scrollable login form: a title, account and password fields, a captcha row, a
 * two-button bar and a bottom row with guest-login and forgot-password links. All sizes scale from
 * a base width read once at construction, as width * n / 600 with integer division. The right
 * button runs the captcha check, then the account and password checks, and only then passes
 * account, password, captcha text and captcha key to the listener set through setOnLoginListener.
 * The other setters attach click listeners to views that already exist once the constructor has
 * returned.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.CaptchaLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

/**
 * 登录界面布局
 */
public class LoginLayout extends ScrollView {

    /**
     * Holds an AccountInputLayout. It is read by the login click and by inputLegitimate, and
     * written by setUsername.
     */
    private InputLayout mLoginLayout = null;

    private InputLayout mPasswordLayout = null;

    private CaptchaLayout mCaptchaLayout = null;

    private BtnLayout mBtnLayout = null;

    /**
     * Stays null until setOnLoginListener is called. While it is null the login button does
     * nothing after the captcha check, not even the account and password checks, because the null
     * test comes first in the && chain.
     */
    private onLoginListener mOnLoginListener = null;

    private TextView mGuestLoginText = null;

    private TextView mForgetPswText = null;

    /**
     * The base width that every pixel size in this class is scaled from. It must be set before any
     * child view is built.
     */
    private int mLayoutWidth = 0;

    public LoginLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Read first because createLinearLayout and all of its helpers size padding, text and
        // margins from mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    private LinearLayout createLinearLayout(Context context) {
        TitleLayout title = new TitleLayout(context);
        title.setText("\u793a\u4f8b\u8d26\u53f7\u767b\u5f55");
        title.setEnableBack(false);

        mLoginLayout = new AccountInputLayout(context);
        mLoginLayout.setText("\u8d26\u53f7\uff1a");
        mLoginLayout.setHint("\u666e\u901a\u8d26\u53f7/\u624b\u673a\u53f7");

        mPasswordLayout = new InputLayout(context);
        mPasswordLayout.setText("\u5bc6\u7801\uff1a");
        mPasswordLayout.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        mPasswordLayout.setPassword(true);

        mCaptchaLayout = new CaptchaLayout(context);
        mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);

        mBtnLayout = new BtnLayout(context);
        mBtnLayout.setLeftText("\u5feb\u901f\u6ce8\u518c");
        mBtnLayout.setRightText("\u7acb\u5373\u767b\u5f55");
        mBtnLayout.setRightButtonListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // If the captcha check fails, the click ends here: no account or password
                        // checks run and the listener is not called.
                        if (mCaptchaLayout.isCorrect()) {
                            // Short-circuit order matters: inputLegitimate, which may show a
                            // toast, runs only when a listener is set. The listener receives
                            // account, password, captcha text and captcha key, in that order.
                            if (mOnLoginListener != null && inputLegitimate())
                                mOnLoginListener.onClick(mLoginLayout.getText(), mPasswordLayout.getText(),
                                        mCaptchaLayout.getText(), mCaptchaLayout.getCaptchaKey());
                        }
                    }
                });

        // Children of the vertical layout appear top to bottom in the order they are added below.
        RelativeLayout bottomLayout = createBottomLayout(context);
        LinearLayout parentLayout = createParentLayout(context);
        parentLayout.addView(title);
        parentLayout.addView(mLoginLayout);
        parentLayout.addView(mPasswordLayout);
        parentLayout.addView(mCaptchaLayout);
        parentLayout.addView(mBtnLayout);
        parentLayout.addView(bottomLayout);
        return parentLayout;
    }

    /**
     * Fills the account field. The value is only read back when the login button is clicked.
     */
    public void setUsername(String username) {
        mLoginLayout.setEditText(username);
    }
    
    /**
     * Checks the account and then the password, and returns at the first failure, so at most one
     * toast is shown per click. Each value must be non-empty, meet a minimum length and pass
     * Tools.isLegitimate.
     */
    private boolean inputLegitimate() {
        String account = mLoginLayout.getText();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getContext(), "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        } else {
            // The bound is inclusive of 5: "abcd" (4 characters) fails here, while "abcde" goes on
            // to the Tools.isLegitimate check.
            if (account.length() < 5) {
                ToastUtils.show(getContext(), "\u8d26\u53f7\u957f\u5ea6\u4e0d\u80fd\u5c0f\u4e8e5\u4f4d");
                return false;
            }

            if (!Tools.isLegitimate(account)) {
                ToastUtils.show(getContext(), "\u8d26\u53f7\u4e0d\u5408\u6cd5");
                return false;
            }
        }

        String password = mPasswordLayout.getText();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getContext(), "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        } else {
            // The password minimum is 6: "12345" fails here, while "123456" goes on to the
            // Tools.isLegitimate check.
            if (password.length() < 6) {
                ToastUtils.show(getContext(), "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5c0f\u4e8e6\u4f4d");
                return false;
            }

            if (!Tools.isLegitimate(password)) {
                ToastUtils.show(getContext(),
                        "\u5bc6\u7801\u4e0d\u80fd\u5305\u542b\u7a7a\u683c\u952e\u3001\u53cc\u5f15\u53f7\u3001\u5355\u5f15\u53f7");
                return false;
            }
        }

        return true;
    }

    private RelativeLayout createBottomLayout(Context context) {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With a base width of 600 this gives 20px top and 30px bottom padding. With 1080 it gives
        // 1080*20/600 = 36 and 1080*30/600 = 54.
        bottomLayout.setPadding(0, mLayoutWidth * 20 / 600, 0, mLayoutWidth * 30 / 600);
        bottomLayout.setLayoutParams(layoutParams);

        // The guest text gets no layout rule, so it sits at the top-left of the row. The
        // forgot-password text is pinned to the right.
        mGuestLoginText = createGuestLayout(context);
        mGuestLoginText.setText("\u6e38\u5ba2\u4e00\u952e\u767b\u5f55>");
        mForgetPswText = createForgetPswLayout(context);
        mForgetPswText.setText("\u627e\u56de\u5bc6\u7801/\u8d26\u53f7");

        bottomLayout.addView(mGuestLoginText);
        bottomLayout.addView(mForgetPswText);

        return bottomLayout;
    }

    private TextView createForgetPswLayout(Context context) {
        TextView mForgetPswLayout = new TextView(context);
        mForgetPswLayout.setTextColor(Color.BOTTOM_TEXT);
        mForgetPswLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 30 / 600);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pins this text to the right edge, opposite the guest text, which has no rule and stays
        // on the left.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mForgetPswLayout.setLayoutParams(layoutParams);
        // Right padding of 10/600 of the base width keeps the text off the edge. createGuestLayout
        // mirrors this on the left.
        mForgetPswLayout.setPadding(0, 0, mLayoutWidth * 10 / 600, 0);
        return mForgetPswLayout;
    }

    private TextView createGuestLayout(Context context) {
        TextView mGuestLayout = new TextView(context);
        mGuestLayout.setTextColor(Color.BOTTOM_TEXT);
        mGuestLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 30 / 600);
        mGuestLayout.setPadding(mLayoutWidth * 10 / 600, 0, 0, 0);
        return mGuestLayout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        RoundCorner rc = new RoundCorner(context, Color.BACGROUND);
        linearLayout.setBackgroundDrawable(rc);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int lrPadding = (mLayoutWidth * 30) / 600;
        linearLayout.setPadding(lrPadding, 0, lrPadding, 0);
        // Uses FrameLayout.LayoutParams because this layout's parent is the ScrollView, which is a
        // FrameLayout subclass. The width is fixed at the base width plus side margins of 20/600
        // each.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * The first call shows the captcha with the given key. Later calls, while the captcha is
     * shown, only refresh it, and captchaKey is not used.
     */
    public void showCaptcha(String captchaKey) {
        if (!mCaptchaLayout.isShown())
            mCaptchaLayout.show(captchaKey);
        else
            mCaptchaLayout.refresh();
    }

    /**
     * Attaches the listener to the left button of the button bar.
     */
    public void setOnRegisterListener(OnClickListener leftButtonListener) {
        mBtnLayout.setLeftButtonListener(leftButtonListener);
    }

    public void setOnLoginListener(onLoginListener onTouchLoginListener) {
        mOnLoginListener = onTouchLoginListener;

    }

    /**
     * mGuestLoginText is created during construction, so this can be called any time after the
     * constructor returns.
     */
    public void setGuestLoginListener(OnClickListener guestLoginListener) {
        mGuestLoginText.setOnClickListener(guestLoginListener);
    }

    public void setEnableGuest(boolean isShow) {
        // GONE also removes the text's space, but the forgot-password text keeps its right-aligned
        // place.
        mGuestLoginText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setForgetPswListener(OnClickListener forgetPswListener) {
        mForgetPswText.setOnClickListener(forgetPswListener);
    }

    /**
     * A concrete class with an empty onClick, so callers subclass it and override only that
     * method. Its default does nothing.
     */
    public static class onLoginListener {
        public void onClick(String account, String password, String captcha,
                String captchaKey) {
        }
    }
}
