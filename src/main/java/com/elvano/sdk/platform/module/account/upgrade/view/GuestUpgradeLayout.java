/*
 * Builds the upgrade form for a normal account: an account field, a password field, a row with a
 * show-password box and an agreement box, a finish button and a bottom link to switch to the phone
 * upgrade. All sizes scale from LayoutUtils' layout width on a 600-unit basis. Callers attach
 * handlers after construction; the finish button's handler checks the form and passes account and
 * password on only if every check passes.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.CheckBoxLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class GuestUpgradeLayout extends ScrollView{

	/**
	 * Base width that all paddings, margins and text sizes are scaled against.
	 */
	private int mLayoutWidth;
	private CheckBoxLayout mProtocalLayout;
	private InputLayout mAccountLayout,mPasswordLayout;
	private BtnLayout mBtnLayout;
	private TextView changedBotton;
	public GuestUpgradeLayout(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// Child views are created here in the constructor, so the fields the setters below use are
		// never null once construction returns.
		addView(createLinearLayout(context));
	}
	
	private LinearLayout createLinearLayout(Context context){
		TitleLayout title = new TitleLayout(context);
		title.setText("升级为普通账号");
		title.setEnableBack(true);
		mAccountLayout = new InputLayout(context);
		mAccountLayout.setText("账号：");
		mAccountLayout.setHint("5-20个字母数字组合");
		mAccountLayout.setInputType(32);
		mPasswordLayout = new InputLayout(context);
		mPasswordLayout.setText("密码：");
		mPasswordLayout.setHint("6-20个字符");
		mPasswordLayout.setPassword(true);
		
		// The helpers fill the member fields; parent's child order below sets the on-screen order
		// from top to bottom.
		LinearLayout box = createBoxs(context);
		mBtnLayout = createBtnLayout(context);
		changedBotton = createBottomLayout(context);
		
		//底部：手机注册普通注册切换
		
		LinearLayout parent = createParentLayout(context);
		parent.addView(title);
		parent.addView(mAccountLayout);
		parent.addView(mPasswordLayout);
		parent.addView(box);
		parent.addView(mBtnLayout);
		parent.addView(changedBotton);
		return parent;
	}
	
	private BtnLayout createBtnLayout(Context context) {
		BtnLayout btnLayout = new BtnLayout(context, 0);
		btnLayout.setVisible(true, false);
		btnLayout.setLeftText("完成升级");
		return btnLayout;
	}

	private LinearLayout createBoxs(Context context){
		LinearLayout boxLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		CheckBoxLayout showPswLayout = new CheckBoxLayout(context);
		showPswLayout.setText("显示密码");
		showPswLayout.setChecked(false);
		showPswLayout.setOnBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EditText eText = mPasswordLayout.getEditText();
				// Swapping the transformation method shows or hides the password text without
				// changing what was typed.
				if(isChecked){
					eText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					eText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		// Width 0 with weight 1 lets the show-password box take the space the agreement box
		// leaves, pushing the agreement box to the right end.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		showPswLayout.setLayoutParams(layoutParams);
		mProtocalLayout = new CheckBoxLayout(context);
		mProtocalLayout.setText("游族用户服务协议");
		mProtocalLayout.setTextColor(Color.PROTOCAL_TEXT);
		
		boxLayout.addView(showPswLayout);
		boxLayout.addView(mProtocalLayout);
		boxLayout.setLayoutParams(params);
		return boxLayout;
	}
	private LinearLayout createParentLayout(Context context) {
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundDrawable(new RoundCorner(context, Color.BACGROUND));
		parent.setOrientation(LinearLayout.VERTICAL);
		// Scaled by width/600 with integer division, e.g. width 720 gives padding 36 and side
		// margins 24; width 0 makes all of them 0.
		int dp30 = 30 * mLayoutWidth / 600;
		parent.setPadding(dp30, 0, dp30, dp30);
		FrameLayout.LayoutParams layoutParams = new LayoutParams( mLayoutWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20 * mLayoutWidth / 600;
		layoutParams.rightMargin = 20 * mLayoutWidth / 600;
		parent.setLayoutParams(layoutParams);
		return parent;
	}
	/**
	 * The agreement text's click handler is set separately from the checkbox itself, which is read
	 * when the finish button is pressed.
	 */
	public void setOnProtocalListener(OnClickListener listener) {
		mProtocalLayout.setOnTextClickListener(listener);
	}
	/**
	 * Replaces the finish button's click handler; checks run in order and the first failure shows
	 * its toast and stops. Example: agreement ticked and account "abc" stops at the length check
	 * with a five-character minimum; "abcde" with password "12345" stops at the six-character
	 * password minimum.
	 */
	public void setonUpdataListener(final onUpdataListener listener){
		mBtnLayout.setLeftButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mProtocalLayout.isChecked()){
					ToastUtils.show(getContext(), "您还未同意游族用户服务协议");
				}else if(mAccountLayout.getEditText().length() <= 0){
					ToastUtils.show(getContext(), "账号不能为空");
				}else if(mAccountLayout.getEditText().length() < 5){
					ToastUtils.show(getContext(), "账号长度不能小于5位");
				}else if(!Tools.canRegister(mAccountLayout.getText())){
					ToastUtils.show(getContext(), "账号不合法");
				}else if(mPasswordLayout.getEditText().length() <= 0){
					ToastUtils.show(getContext(), "密码不能为空");
				}else if(mPasswordLayout.getEditText().length() < 6){
					ToastUtils.show(getContext(), "密码长度不能小于6位");
				}else if(listener != null){
					listener.onClick(mAccountLayout.getText(),mPasswordLayout.getText());
				}
			}
		});
	}
	public interface onUpdataListener{
		public void onClick(String username,String password);
	}
	
	/**
	 * Spans the first 6 characters in the default text color and the rest in the link color: in
	 * this 13-character text, index 6 to 13 is the phrase about upgrading to a phone account.
	 */
	private TextView createBottomLayout(Context context) {
		TextView text = new TextView(context);
		String content = "您也可以选择升级为手机账号";
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		
		ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.DEFAULT_TEXT);
		ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.PROTOCAL_TEXT);
		
		builder.setSpan(grayColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(blueColorSpan, 6, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		text.setText(builder);
		// Text size is set in raw pixels, so the scaled value such as 36 at width 720 is used
		// unchanged.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*mLayoutWidth / 600);
		int space = 20 * mLayoutWidth / 600;
		text.setPadding(space/2, space, 0,0);
		return text;
	}
	
	/**
	 * The whole bottom text is clickable, not only its highlighted part.
	 */
	public void setOnMobileRegisterListener(OnClickListener listener) {
		changedBotton.setOnClickListener(listener);
	}
}
