/*
 * Builds one toolbar item: a column with the icon above the label, centred vertically, with a thin
 * divider image on its right. All sizes are scaled from LayoutUtils' layout width against a
 * 600-unit design width. With a width of 1200, the column is at least 220 wide, the icon is 90 by
 * 90, the label is 40 px and the divider is 2 by 116. Callers set the label with setText and reach
 * the icon through getImageView.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class TopBarItemLayout extends RelativeLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private int mLayoutWidth;

    public TopBarItemLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout mImageTextLayout = new LinearLayout(context);
        LayoutParams mImageTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Id 22 is the target of the divider's RIGHT_OF rule, so the two values must stay in step.
        mImageTextLayout.setId(22);
        mImageTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mImageTextLayout.setOrientation(LinearLayout.VERTICAL);
        mImageTextLayout.setGravity(Gravity.CENTER);

        // The minimum width of 110/600 of the layout width keeps items with short labels at a
        // common width.
        mImageTextLayout.setMinimumWidth(mLayoutWidth * 110 / 600);
        mImageView = createImage(context);
        mTextView = createText(context);
        mImageTextLayout.addView(mImageView);
        mImageTextLayout.addView(mTextView);

        View splitView = createSplitLine(context);
        this.setPadding(0, 0, 0, 0);
        addView(mImageTextLayout, mImageTextParams);
        addView(splitView);

    }

    private TextView createText(Context context) {
        TextView mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        // The size is in raw pixels, not sp, so it follows the layout width and ignores the user's
        // font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 20 / 600);
        mTextView.setTextColor(Color.TOOLBAR_TEXT);
        mTextView.setPadding(0, 0, 0, 0);
        final LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(mTextParams);
        return mTextView;
    }

    private ImageView createImage(Context context) {
        ImageView mImageView = new ImageView(context);
        // Starts with a default drawable that callers can replace through getImageView.
        mImageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_topbar_item_default"));
        mImageView.setClickable(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setAdjustViewBounds(true);
        final LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(mLayoutWidth * 45 / 600, mLayoutWidth * 45 / 600);
        mImageView.setLayoutParams(mImageParams);
        return mImageView;
    }

    private ImageView createSplitLine(Context context) {
        ImageView mSplitLine = new ImageView(context);
        mSplitLine.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_toolbar_split_line"));
        mSplitLine.setClickable(true);
        mSplitLine.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSplitLine.setAdjustViewBounds(true);
        // The width is mLayoutWidth / 600 in integer math, so it is 0 below a layout width of 600
        // and 1 from 600 up to 1199.
        final LayoutParams mSplitLineParams = new LayoutParams(mLayoutWidth / 600, mLayoutWidth * 58 / 600);
        mSplitLine.setPadding(0, 0, 0, 0);
        mSplitLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mSplitLineParams.addRule(RelativeLayout.RIGHT_OF, 22);
        mSplitLine.setLayoutParams(mSplitLineParams);
        return mSplitLine;
    }

    public void setText(String charSequence) {
        mTextView.setText(charSequence);

    }

    /**
     * Exposes the icon so callers can change its drawable or listener after construction.
     */
    public ImageView getImageView() {
        return mImageView;
    }
}
