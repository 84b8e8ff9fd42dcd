/*
 * Builds a two-button footer for dialogs. It is a vertical LinearLayout with a 1 px horizontal
 * divider above a row holding the left button, a 1 px vertical divider and the right button. The
 * buttons split the row width equally, and all sizes scale from LayoutUtils' width over a 600-unit
 * design. Button text and click listeners are supplied afterwards through the setters, and
 * setVisible can drop either button from the row.
 */
package com.elvano.sdk.platform.module.exit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class LogoutBottom extends LinearLayout {


    private Button mLeftButton;

    private Button mRightButton;


    private int mLayoutWidth;

    public LogoutBottom(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // -1 stands for "use the default margin", which init computes from the layout width.
        init(context, -1);
    }

    public LogoutBottom(Context context, int margin) {
        super(context);
        setOrientation(VERTICAL);
        init(context, margin);
    }

    private void init(Context context, int margin) {

        mLayoutWidth = LayoutUtils.getLayoutWidth(context);

        // Any negative margin gets the default of 20/600 of the width, e.g. 720 gives 24 px; 0
        // means no top margin.
        if (margin < 0) {
            margin = 20 * mLayoutWidth / 600;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        // Total footer height is 94/600 of the width, e.g. 720 gives 94*720/600 = 112 px with
        // truncation; these params go on this view itself, not the inner row.
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 94 * mLayoutWidth / 600);
        bottomParams.topMargin = margin;

        setLayoutParams(bottomParams);

        // Each button gets its own selector and RoundCorner instances, since a Drawable reports to
        // a single view; white normally, DIALOG_BTN_PRESSED while pressed.
        mLeftButton = createButton(
                context,
                DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE),
                        new RoundCorner(context, Color.DIALOG_BTN_PRESSED)),
                0
        );
        mRightButton = createButton(
                context,
                DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE),
                        new RoundCorner(context, Color.DIALOG_BTN_PRESSED)),
                0
        );

        TextView line = createVerticalLine(context);


        linearLayout.addView(mLeftButton);
        linearLayout.addView(line);
        linearLayout.addView(mRightButton);

        addView(createHorizontalLine(context));
        addView(linearLayout);
    }

    private Button createButton(Context context, Drawable drawable, int leftSpacing) {
        Button button = new Button(context);
        button.setTextColor(Color.TITLE_TEXT);
        // Text is 38/600 of the width and vertical padding 20/600, e.g. 23 px and 12 px at width
        // 360.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (38 * mLayoutWidth / 600));
        button.setBackgroundDrawable(drawable);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 20 * mLayoutWidth / 600, 0, 20 * mLayoutWidth / 600);

        // Zero width with weight 1 makes both buttons share equally whatever the row has left
        // after the 1 px divider.
        LinearLayout.LayoutParams exitLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        button.setLayoutParams(exitLayoutParams);
        return button;
    }


    //-------------------button-----------------------//

    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    public void setRightText(String text) {
        mRightButton.setText(text);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * GONE removes a button from layout, so with weights the remaining one expands to fill the row
     * beside the divider.
     */
    public void setVisible(boolean isLeftVisible, boolean isRightVisible) {
        mLeftButton.setVisibility(isLeftVisible ? VISIBLE : GONE);
        mRightButton.setVisibility(isRightVisible ? VISIBLE : GONE);
    }


    /**
     * One pixel wide and as tall as the button row, separating the two buttons.
     */
    private TextView createVerticalLine(Context context) {
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                1, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(Color.LOGOUT_BUTTON_LINE);
        line.setLayoutParams(lineParams);
        return line;
    }

    /**
     * One pixel tall across the full width, added first so it sits above the button row.
     */
    private TextView createHorizontalLine(Context context) {
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(Color.LOGOUT_BUTTON_LINE);
        line.setLayoutParams(lineParams);
        return line;
    }
}
