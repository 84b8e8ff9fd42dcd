/*
 * Builds one of two password-recovery forms in a ScrollView, chosen once in init from mType:
 * "setNewPasswrod" gives a password form with local validation, any other value, including null or
 * empty, gives an account form with a next button and a recover-account link. Each form reports
 * through its own listener, set by the owning model after construction; the click handlers look
 * the listener up at click time, so late assignment works. Both forms store their input field in
 * mInputAccount.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordManager;

public class ForgotpasswordLayout extends ScrollView {


    private int mLayoutWidth;
    /**
     * Read only in init, so changing it after construction has no effect.
     */
    private String mType = "";
    /**
     * Prefills the account field when non-empty; the two-argument constructor leaves it empty.
     */
    private String mBackAccount = "";
    private InputLayout mInputAccount;
    private ForgotpasswordBtn btn;
    private TextView mForgetPassportText = null;
    private doForgotpassportListener mForgotpassport=null;


    private CheckAccountListener mCheckAccountListener;
    private SetNewPwdListener mSetNewPwdListener;


    public ForgotpasswordLayout(Context context, String type) {
        super(context);
        mType = type;
        init(context);
    }

    /**
     * Both fields are assigned before init because init and the builders read them.
     */
    public ForgotpasswordLayout(Context context, String type,String backAccount) {
        super(context);
        mType = type;
        mBackAccount = backAccount;
        LogUtils.e("mBackAccount == "+mBackAccount);
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);

        // Tested first so equals is never called on a null type.
        if (TextUtils.isEmpty(mType)) {
            addView(createLinearLayout(context));
        } else if (mType.equals("setNewPasswrod")) {
            addView(createLinearLayoutSetPwd(context));
        } else {
            addView(createLinearLayout(context));
        }
    }

    private View createLinearLayout(Context context) {
        LinearLayout ll = null;
        TitleLayout titleLayout = new TitleLayout(context);
        //忘记密码
        titleLayout.setText("找回密码");
        titleLayout.setEnableBack(true);

        mInputAccount = new InputLayout(context);
        mInputAccount.setText("账号：");
        mInputAccount.setHint("普通账号/手机号");
        if (!TextUtils.isEmpty(mBackAccount)){
            mInputAccount.setEditText(mBackAccount);
        }
        btn = new ForgotpasswordBtn(context);
        btn.setBtnText("下一步");

        //下一步监听
        btn.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckAccountListener != null) {
                    // Passes the raw text; validation is left to the CheckAccountListener
                    // implementation.
                    mCheckAccountListener.onClick(mInputAccount.getText());
                }
            }
        });

        RelativeLayout forgotpassportLayout = createBottomLayout(context);

        ll = createParentLayout(context);
        ll.addView(titleLayout);
        ll.addView(mInputAccount);
        ll.addView(btn);
        ll.addView(forgotpassportLayout);
        return ll;
    }

    private View createLinearLayoutSetPwd(Context context) {
        LinearLayout ll = null;
        TitleLayout titleLayout = new TitleLayout(context);
        //设置新密码
        titleLayout.setText("设置新密码");
        titleLayout.setEnableBack(true);

        mInputAccount = new InputLayout(context, 0);
        mInputAccount.setText("密码：");
        mInputAccount.setHint("6-20个字符");
        mInputAccount.setPassword(true);

        // This local shadows the btn field, which therefore stays null in set-password mode.
        ForgotpasswordBtn btn = new ForgotpasswordBtn(context);
        btn.setBtnText("确认并进入游戏");
        btn.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: "abc" fails the length test
                // and shows the too-short toast without reaching StringFilter.
                if (mSetNewPwdListener != null) {
                    if (mInputAccount.getEditText().length() <= 0) {
                        ToastUtils.show(getContext(), "密码不能为空");
                        return;
                    }
                    if (mInputAccount.getEditText().length() < 6) {
                        ToastUtils.show(getContext(), "密码长度不能小于6位");
                        return;
                    }
                    // A true result from StringFilter blocks submission with the toast about
                    // spaces and quotes.
                    if (ForgotpasswordManager.StringFilter(mInputAccount.getText())) {
                        ToastUtils.show(getContext(), "密码不能包含空格键、双引号、单引号");
                        return;
                    }
                    mSetNewPwdListener.onClick(mInputAccount.getText());
                }
            }
        });
        ll = createParentLayout(context);
        ll.addView(titleLayout);
        ll.addView(mInputAccount);
        ll.addView(btn);
        return ll;
    }

    public void setCheckAccountListener(CheckAccountListener checkAccountListener) {
        mCheckAccountListener = checkAccountListener;
    }
    public void setNewPasswordListener(SetNewPwdListener setNewPwdListener) {
        mSetNewPwdListener = setNewPwdListener;
    }

    public void setdoForgotPassportListener(doForgotpassportListener forgotpassportListener) {
        mForgotpassport = forgotpassportListener;
    }

    /**
     * FrameLayout params because the ScrollView is the parent: full layout width, 20/600 side
     * margins, 30/600 padding on all sides but the top.
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(new WhiteRoundCorner(context));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = mLayoutWidth * 30 / 600;
        linearLayout.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = mLayoutWidth * 20 / 600;
        layoutParams.rightMargin = mLayoutWidth * 20 / 600;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * Holds only the recover-account link, with 20/600 width of top padding above it.
     */
    private RelativeLayout createBottomLayout(Context context){
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setPadding(0,20*mLayoutWidth/600,0,0);
        relativeLayout.setLayoutParams(layoutParams);

        mForgetPassportText = createForgetPswLayout(context);
        mForgetPassportText.setText("找回账号>");
        mForgetPassportText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optional listener; with none set, tapping the link does nothing.
                if (mForgotpassport!=null){
                     mForgotpassport.onClick();
                }
            }
        });
        relativeLayout.addView(mForgetPassportText);
        return relativeLayout;
    }
    private TextView createForgetPswLayout(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.BOTTOM_TEXT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Right-aligned, with a small 10/600 right padding so it does not touch the edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv.setLayoutParams(layoutParams);
        tv.setPadding(0, 0, 10 * mLayoutWidth / 600, 0);
        return tv;
    }


    /**
     * These listener types are concrete classes with empty onClick methods; callers subclass and
     * override only what they need.
     */
    public static class CheckAccountListener {
        public void onClick(String account) {
        }
    }
    public static class SetNewPwdListener {
        public void onClick(String password) {

        }
    }
    public static class doForgotpassportListener {
        public void onClick() {
        }
    }

}
