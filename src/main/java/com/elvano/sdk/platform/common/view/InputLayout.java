/*
 * A rounded grey input row holding an optional label, a single-line EditText and a clear icon, all
 * sized from the layout width. The constructor computes the shared sizes before calling init,
 * which builds the children. The layout itself listens to the EditText for text and focus changes
 * and uses them to decide when the clear icon shows. Subclasses can reach mEditText and the size
 * fields, and may override init.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.GrayRoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class InputLayout extends LinearLayout implements TextWatcher,
		View.OnFocusChangeListener {

	protected EditText mEditText;
	private TextView mTextView;
	private ImageView mDeleteImage;

	private int mTextWidth;
	protected int mIconWidth;
	protected int mLayoutWidth;

	/**
	 * Passing -1 makes the constructor use a top margin of 20/600 of the layout width.
	 */
	public InputLayout(Context context) {
		this(context, -1);
	}

	public InputLayout(Context context, int marginTop) {
		super(context);
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// At a layout width of 600 this gives 35 px text, a 55 px square icon and, in init, a 94
		// px row.
		mTextWidth = mLayoutWidth * 35 / 600;
		mIconWidth = mLayoutWidth * 55 / 600;
		marginTop = marginTop >= 0 ? marginTop : 20 * mLayoutWidth / 600;
		// The sizes above must be set before init, because init and any override of it use them.
		init(context, marginTop);
	}

	protected void init(Context context, int marginTop) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				94 * mLayoutWidth / 600);
		params.topMargin = marginTop;
		setLayoutParams(params);
		setBackgroundDrawable(new GrayRoundCorner(context));
		mTextView = createTextView(context);
		// The clear icon is created before the EditText because createEditText sets its
		// visibility. The views are then added in label, field, icon order.
		mDeleteImage = createImageView(context);
		mEditText = createEditText(context);
		addView(mTextView);
		addView(mEditText);
		addView(mDeleteImage);

		setGravity(Gravity.CENTER_VERTICAL);
	}

	private ImageView createImageView(Context context) {
		LayoutParams params = new LayoutParams(mIconWidth, mIconWidth);
		params.rightMargin = 15 * mLayoutWidth / 600;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_clear"));
		imageView.setLayoutParams(params);
		int padding = 10 * mLayoutWidth / 600;
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which hides the icon again.
				mEditText.getEditableText().clear();
			}
		});
		return imageView;
	}

	private EditText createEditText(Context context) {
		LayoutParams params = new LayoutParams(0, -1, 1.0f);
		EditText editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

		InputFilter[] filterArray = new InputFilter[1];
		// setFilters replaces any existing filters, so this length cap of 20 characters is the
		// only filter on the field.
		filterArray[0] = new InputFilter.LengthFilter(20);
		editText.setFilters(filterArray);

		int padding = 25 * mLayoutWidth / 600;
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(padding, padding, 0, padding);
		editText.setSingleLine();
		editText.setTextColor(Color.INPUT_EDIT_TEXT);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
		editText.setLayoutParams(params);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);
		// A new field is empty, so the icon starts hidden.
		mDeleteImage.setVisibility(editText.length() > 0 ? View.VISIBLE
				: View.GONE);
		return editText;
	}

	private TextView createTextView(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, -1);
		params.leftMargin = 25 * mLayoutWidth / 600;
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.DEFAULT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
		textView.setLayoutParams(params);
		// The label stays GONE until setText gives it text and shows it.
		textView.setVisibility(GONE);
		return textView;
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setText(String text) {
		mTextView.setText(text);
		mTextView.setVisibility(View.VISIBLE);
		int padding = 25 * mLayoutWidth / 600;
		// Once the label is shown, the field's left padding is dropped because the label already
		// carries the left margin.
		mEditText.setPadding(0, padding, 0, padding);
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setHint(String hint) {
		mEditText.setHint(hint);
	}

	public void setTextSize(int size) {
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTextColor(int color) {
		mEditText.setTextColor(color);
	}

	public void setEditText(String text) {
		mEditText.setText(text);
	}

	public void setInputType(int type) {
		mEditText.setInputType(type);
	}
	
	public void setPassword(boolean isPass){
		mEditText.setTransformationMethod(isPass ? PasswordTransformationMethod.getInstance() :
			HideReturnsTransformationMethod.getInstance());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// With empty text the icon stays as onTextChanged left it; otherwise it shows only while
		// the field has focus.
		if (mEditText.length() > 0) {
			mDeleteImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit, including setEditText and the clear icon, so the icon follows
		// whether the field is empty regardless of focus.
		mDeleteImage.setVisibility(s != null && s.length() > 0 ? View.VISIBLE
				: View.GONE);
	}
}
