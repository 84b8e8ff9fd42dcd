/*
 * Builds the scrollable first screen for upgrading a guest account to a phone-number account: a
 * title, a tip line, a phone input, a "next" button and a tappable line that offers a
 * normal-account upgrade instead. Every size and margin is a fraction of the width from
 * LayoutUtils, written as n/600 of that width, so the panel scales with the screen. The phone
 * field is prefilled from the static GuestUpgradeManager.guestUpdataMobileNum once, when the view
 * is built. Callers attach behaviour afterwards through setOnNextClickListener, which checks the
 * number before handing it on, and setOnNormalUpdataListener.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeManager;

public class MobileUpgradeLayout extends ScrollView
{

    /**
     * Reference width for all sizing below; every dimension is width * n / 600, multiplied before
     * dividing so integer truncation only happens once.
     */
    private int mLayoutWidth;
    private InputLayout mInputLayout;
    private BtnLayout mBtnLayout;
    private TextView mNormalRegister;

    public MobileUpgradeLayout( Context context )
    {
        super( context );
        init( context );
    }

    private void init( Context context )
    {
        // Has to be read before createLinearLayout runs, because every create method sizes its
        // views from mLayoutWidth.
        mLayoutWidth = LayoutUtils.getLayoutWidth( context );
        addView( createLinearLayout( context ) );
    }

    private LinearLayout createLinearLayout( Context context )
    {
        TitleLayout titleLayout = new TitleLayout( context );
        titleLayout.setText( "升级为手机账号" );

        TextView textView = createTipText( context );

        mInputLayout = new InputLayout( context );
        mInputLayout.setText( "手机号：" );
        mInputLayout.setHint( "用于接收验证短信" );
        mInputLayout.setInputType( InputType.TYPE_CLASS_PHONE );
        LogUtils.e( "MobileUpdataLayout guestUpdataMobileNum = " + GuestUpgradeManager.guestUpdataMobileNum );
        // An empty or null stored number leaves the field blank; only a non-empty one is copied
        // in, and later changes to the static value do not reach an already built view.
        if ( !TextUtils.isEmpty( GuestUpgradeManager.guestUpdataMobileNum ) )
        {
            mInputLayout.setEditText( GuestUpgradeManager.guestUpdataMobileNum );
        }

        mBtnLayout = createBtnLayout( context );

        mNormalRegister = createBottomLayout( context );

        // The order of the addView calls is the top-to-bottom order on screen inside the vertical
        // parent.
        LinearLayout linearLayout = createParentLayout( context );
        linearLayout.addView( titleLayout );
        linearLayout.addView( textView );
        linearLayout.addView( mInputLayout );
        linearLayout.addView( mBtnLayout );
        linearLayout.addView( mNormalRegister );

        return linearLayout;
    }

    private TextView createTipText( Context context )
    {
        TextView textView = new TextView( context );
        textView.setText( "使用手机注册安全性高且方便记忆" );
        textView.setTextColor( Color.DEFAULT_TEXT );
        // Text size in pixels scales with width, for example width 500 gives 500 * 28 / 600 = 23
        // px after truncation.
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600 );
        return textView;
    }

    private BtnLayout createBtnLayout( Context context )
    {
        BtnLayout btnLayout = new BtnLayout( context );
        btnLayout.setVisible( true, false );
        btnLayout.setLeftText( "下一步" );
        return btnLayout;
    }

    private TextView createBottomLayout( Context context )
    {
        TextView textView = new TextView( context );
        String text = "您也可以选择升级为普通账号";
        SpannableStringBuilder spannableStr = new SpannableStringBuilder( text );
        // First six characters in grey, the rest highlighted as a link
        spannableStr.setSpan( new ForegroundColorSpan( Color.DEFAULT_TEXT ), 0, 6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
        // Second colour covers index 6 to the end, so the two spans meet without overlap whatever
        // the text length.
        spannableStr.setSpan( new ForegroundColorSpan( Color.PROTOCAL_TEXT ), 6, text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
        textView.setText( spannableStr );
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600 );
        // The vertical padding is used whole, and the left padding is half of it, for example
        // width 600 gives 20 px top and bottom and 10 px left.
        int padding = mLayoutWidth * 20 / 600;
        textView.setPadding( padding / 2, padding, 0, padding );
        return textView;
    }

    private LinearLayout createParentLayout( Context context )
    {
        LinearLayout linearLayout = new LinearLayout( context );
        linearLayout.setBackgroundDrawable( new WhiteRoundCorner( context ) );
        linearLayout.setOrientation( LinearLayout.VERTICAL );
        int padding = mLayoutWidth * 30 / 600;
        linearLayout.setPadding( padding, 0, padding, 0 );
        // The parent is a ScrollView, which is a FrameLayout, so FrameLayout params are needed for
        // the margins to take effect; width is the full reference width with 20/600 margins on
        // each side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, LayoutParams.WRAP_CONTENT );
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        linearLayout.setLayoutParams( params );
        return linearLayout;
    }

    /**
     * With a null listener it returns early and the button keeps whatever listener it had before;
     * mBtnLayout already exists because the constructor builds it.
     */
    public void setOnNextClickListener( final onUpdataNextClickListener listener )
    {
        if ( listener == null ) return;
        mBtnLayout.setLeftButtonListener( new OnClickListener() {

            @Override
            public void onClick( View v )
            {
                // Checks run in order: empty input shows one toast, a number that Tools.isPhone
                // rejects shows another, and only a passing number reaches the listener.
                String phoneNumber = mInputLayout.getText();
                if ( TextUtils.isEmpty( phoneNumber ) )
                {
                    ToastUtils.show( getContext(), "请输入手机号码" );
                } else if ( !Tools.isPhone( phoneNumber ) )
                {
                    ToastUtils.show( getContext(), "请输入正确的手机号码" );
                } else
                {
                    listener.onClick( phoneNumber );
                }

            }
        } );
    }

    /**
     * The whole bottom text line is the click target, not only its highlighted part.
     */
    public void setOnNormalUpdataListener( OnClickListener listener )
    {
        mNormalRegister.setOnClickListener( listener );
    }

    /**
     * Receives the phone number only after it has passed the empty and format checks.
     */
    public static interface onUpdataNextClickListener
    {
        public void onClick( String phoneNumber );
    }
}
