/*
 * Creates a centred, full-width TextView styled as footer text; it holds no state, so one instance
 * can build any number of views.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class ForgotPwdBottom {

    public TextView createTextView(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.INPUT_EDIT_TEXT);
        // Text size is a fixed 13 pixels, while the vertical padding scales: width 600 gives 20px
        // above and below.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
        textView.setLayoutParams(layoutParams);
        int padding = 20 * LayoutUtils.getLayoutWidth(context) / 600;
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
