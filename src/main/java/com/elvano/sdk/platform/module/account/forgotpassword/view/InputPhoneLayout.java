/*
 * A scrollable white card for entering a phone number, with a title, a tip that shows the bound
 * phone, a phone input field and a next button. The phone passed to the constructor is stored
 * before the views are built, because the tip text is filled in while they are created. When the
 * button is clicked, the typed text goes to whatever InputPhoneListener is registered at that
 * moment. The form does no validation of its own.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class InputPhoneLayout extends ScrollView {

    private int mLayoutWidth;
    private InputLayout mInputPhoneLayout;
    private InputPhoneListener mInputPhoneListener;
    private String mPhoneNum = "";

    public InputPhoneLayout(Context context, String phone) {
        super(context);
        // The phone must be stored before init, because createLinearLayout calls setPhoneNum.
        mPhoneNum = phone;
        init(context);
    }

    private void init(Context context) {
        // The width must be read first, because every size in the child views is derived from it.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    private View createLinearLayout(Context context) {
        TitleLayout title = new TitleLayout(context);
        title.setText("输入手机号");
        title.setEnableBack(true);

        TextView tipText = createInputPhoneTv(context);
        // The "###" marker in the template is replaced by the stored phone number.
        tipText.setText(setPhoneNum("该账号绑定了您###的手机号"));

        mInputPhoneLayout = new InputLayout(context);
        mInputPhoneLayout.setText("手机号：");
        mInputPhoneLayout.setHint("请输入手机号");
        mInputPhoneLayout.setInputType(InputType.TYPE_CLASS_PHONE);

        ForgotpasswordBtn forgetpasswordBtn = new ForgotpasswordBtn(context);
        forgetpasswordBtn.setBtnText("下一步");
        forgetpasswordBtn.setListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is read at click time, so it can be set after construction. Until
                // it is set, clicks do nothing.
                if (mInputPhoneListener != null) {
                    mInputPhoneListener.onClick(mInputPhoneLayout.getText());
                }
            }
        });

        // The order of addView calls sets the vertical order: title, tip, input and then button.
        LinearLayout parent = createParentLayout(context);
        parent.addView(title);
        parent.addView(tipText);
        parent.addView(mInputPhoneLayout);
        parent.addView(forgetpasswordBtn);
        return parent;
    }

    private TextView createInputPhoneTv(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.LEFT);
        tv.setTextColor(Color.INPUT_EDIT_TEXT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
        tv.setLayoutParams(params);
        // The vertical padding is 10/600 of the width, so 600 px gives 10 px above and below.
        int padding = mLayoutWidth * 10 / 600;
        tv.setPadding(0, padding, 0, padding);
        return tv;

    }

    public void setInputPhoneListener(InputPhoneListener listener) {
        this.mInputPhoneListener = listener;
    }

    /**
     * Every "###" is replaced. mPhoneNum must not be null, because String.replace rejects a null
     * replacement.
     */
    private String setPhoneNum(String num) {
        return num.replace("###", mPhoneNum);
    }

    /**
     * The default onClick does nothing. Callers subclass it and override onClick to receive the
     * entered number.
     */
    public static class InputPhoneListener {
        public void onClick(String num) {
        }
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(new WhiteRoundCorner(context));
        ll.setOrientation(LinearLayout.VERTICAL);
        // The padding is on the left, right and bottom only, so the title sits flush with the top
        // edge of the card.
        int padding = mLayoutWidth * 30 / 600;
        ll.setPadding(padding, 0, padding, padding);
        // The card is as wide as the layout width, with side margins of 20/600 of that width.
        LayoutParams params = new LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLayoutWidth * 20 / 600;
        params.rightMargin = mLayoutWidth * 20 / 600;
        ll.setLayoutParams(params);
        return ll;
    }

}
