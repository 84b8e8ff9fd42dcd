/*
 * Shows the dead end for accounts without a bound phone: a title with back disabled, a warning
 * line, a text with one clickable link span, and a finish button that calls an optional listener.
 * All sizes are derived from LayoutUtils.getLayoutWidth as fractions of a 600-unit design width,
 * so the layout scales with the screen. The caller decides what finishing means by setting the
 * listener.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class ForgotPasswordNoBindLayout extends ScrollView {

    /**
     * Base for every size in this view; e.g. a width of 1200 gives 60px text and 40px raw padding
     * in createTextView.
     */
    private int mLayoutWidth;
    private onForgotPwdFinishListener mforgotPwdFinishListener = null;
    private ForgotpasswordBtn mFinishBtn = null;


    public ForgotPasswordNoBindLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must be set before building children, since each helper reads it to size text and
        // padding.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    private View createLinearLayout(Context context) {
        LinearLayout ll = null;

        //标题
        TitleLayout titleLayout = new TitleLayout(context);
        titleLayout.setText("找回密码");
        // With back disabled, the finish button is the only way out this view offers.
        titleLayout.setEnableBack(false);

        //提示
        TextView forgotpswWarning = createTextView(context);
        forgotpswWarning.setText("您的账号未绑定手机,无法使用手机号找回");

        //浏览地址
        TextView forgotPwdNoBindText = createTextView(context);
        final String linkTxt = "您可以通过手机或者电脑访问account.example/findPwd找回密码，也可以通过以下方式联系我们\n电话：400-000-0000";
        final String urlStr = "account.example/findPwd";
        SpannableString s = new SpannableString(linkTxt);
        // Locates the link inside the full text so the span covers exactly [nCount, nCount +
        // urlStr.length()); if the substring were absent, indexOf would return -1 and setSpan
        // would be given a negative start.
        int nCount = linkTxt.indexOf(urlStr);
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the link, while
        // text inserted at its end does not.
        s.setSpan(new CustomURLSpan(urlStr,Color.TITLE_TEXT), nCount, urlStr.length() + nCount, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        forgotPwdNoBindText.setText(s);
        // Without LinkMovementMethod, the TextView does not pass taps to its clickable spans.
        forgotPwdNoBindText.setMovementMethod(LinkMovementMethod.getInstance());

        //确定按钮
        mFinishBtn = new ForgotpasswordBtn(context);
        mFinishBtn.setBtnText("知道了");
        mFinishBtn.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the button does nothing.
                if (mforgotPwdFinishListener != null) {
                    mforgotPwdFinishListener.onClick();
                }
            }
        });

        ll = createParentLayout(context);
        ll.addView(titleLayout);
        ll.addView(forgotpswWarning);
        ll.addView(forgotPwdNoBindText);
        ll.addView(mFinishBtn);

        return ll;
    }

    private TextView createTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.CONTENT_TEXT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        // The padding is halved when applied: width 600 gives 20, so 10px on the left, top and
        // bottom, with no right padding.
        int padding = mLayoutWidth * 20 / 600;
        tv.setPadding(padding / 2, padding / 2, 0, padding / 2);
        return tv;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(new WhiteRoundCorner(context));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = mLayoutWidth * 30 / 600;
        linearLayout.setPadding(padding, 0, padding, padding);
        // FrameLayout params are used because the parent is a ScrollView; width equals the layout
        // width, with left and right margins of 20/600 of it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = mLayoutWidth * 20 / 600;
        layoutParams.rightMargin = mLayoutWidth * 20 / 600;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    public void setForgotPwdFinishListener(onForgotPwdFinishListener forgotPwdFinishListener) {
        mforgotPwdFinishListener = forgotPwdFinishListener;
    }

    /**
     * Callers subclass this and override onClick; the base implementation is empty.
     */
    public static class onForgotPwdFinishListener {
        public void onClick() {
        }
    }
}
