/*
 * Builds a scrollable confirmation dialog: a centered, rounded white card holding a title bar with
 * no back button, a tip line and a LogoutBottom button pair. Text sizes, padding and the card
 * width all scale from mLayoutWidth against a 600-unit design. By default the left and right
 * buttons forward to the cancel and confirm listeners. Those listeners can be set after
 * construction. setOnLeftButtonClickListener and setOnRightButtonClickListener replace that
 * forwarding entirely.
 */
package com.elvano.sdk.platform.module.exit.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class ExitLayout extends ScrollView {

    private TitleLayout mTitleLayout;

    private TextView mTipText;

    private LogoutBottom mBottom;

    private int mLayoutWidth;


    public ExitLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Must be set before createLinearLayout, because createTextView and createParentLayout
        // size themselves from it.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        View view = createLinearLayout(context);
        addView(view);
    }

    private View createLinearLayout(Context context) {
        mTitleLayout = new TitleLayout(context);
        mTitleLayout.setEnableBack(false);
        mTitleLayout.setText("注销账号");
        mTitleLayout.setTextColor(Color.BLACK);

        mTipText = createTextView(context);
        mTipText.setText("您确定要注销账号吗？");

        mBottom = new LogoutBottom(context);
        mBottom.setRightText("确定");
        mBottom.setLeftText("取消");
        // The listener field is read at click time, not here, so setLogoutDefineListener called
        // after construction still takes effect; while it is null a click does nothing.
        mBottom.setRightButtonListener(new OnClickListener() {
            public void onClick(View v) {
                if (mDefineListener != null) {
                    mDefineListener.onClick();
                }
            }
        });
        mBottom.setLeftButtonListener(new OnClickListener() {
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick();
                }
            }
        });

        LinearLayout parentLayout = createParentLayout(context);
        parentLayout.addView(mTitleLayout);
        parentLayout.addView(mTipText);
        parentLayout.addView(mBottom);


        return parentLayout;
    }

    private TextView createTextView(Context context) {
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        TextView tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(Color.INPUT_EDIT_TEXT);
        // Scales 30 of 600 units to the layout width, e.g. width 720 gives 30*720/600 = 36 px for
        // both text size and bottom padding; integer division truncates.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * mLayoutWidth / 600));
        tipText.setLayoutParams(titleLayoutParams);
        tipText.setPadding(0, 0, 0, (30 * mLayoutWidth / 600));
        return tipText;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The card is exactly mLayoutWidth wide and centered inside the ScrollView.
        LayoutParams linearLayouLp = new LayoutParams(mLayoutWidth,
                LayoutParams.WRAP_CONTENT);
        linearLayouLp.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(linearLayouLp);
        return linearLayout;
    }

    /**
     * Plain classes with an empty onClick rather than interfaces, so callers subclass them and
     * override only onClick.
     */
    public static class onLogoutCancelListener {
        public void onClick() {

        }
    }

    public static class onLogoutDefineListener {
        public void onClick() {

        }
    }

    public void setTitle(String text) {
        mTitleLayout.setText(text);
    }

    public void setTip(String text) {
        mTipText.setText(text);
    }

    public void setButtonText(String leftText, String rightText) {
        mBottom.setLeftText(leftText);
        mBottom.setRightText(rightText);
    }

    /**
     * Replaces the click listener installed in createLinearLayout, so any listener set with
     * setLogoutCancelListener no longer runs.
     */
    public void setOnLeftButtonClickListener(OnClickListener listener) {
        LogUtils.e("listener");
        mBottom.setLeftButtonListener(listener);
    }

    /**
     * Likewise replaces the forwarding to the confirm listener.
     */
    public void setOnRightButtonClickListener(OnClickListener listener) {
        mBottom.setRightButtonListener(listener);
    }

    /**
     * Declared below its use in createLinearLayout; Java fields are visible to the whole class
     * regardless of order.
     */
    private onLogoutCancelListener mCancelListener;

    public void setLogoutCancelListener(onLogoutCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    private onLogoutDefineListener mDefineListener;

    public void setLogoutDefineListener(onLogoutDefineListener defineListener) {
        mDefineListener = defineListener;
    }


}
