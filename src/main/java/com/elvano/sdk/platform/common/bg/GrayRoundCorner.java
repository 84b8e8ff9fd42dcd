/*
 * White rectangle drawable with a 1-pixel light grey border and a corner radius scaled to layout
 * width. For example, a width of 1080 gives 1080*8/600 = 14 after integer division.
 */
package com.elvano.sdk.platform.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.LayoutUtils;

public class GrayRoundCorner extends GradientDrawable {

    public GrayRoundCorner(Context context) {
        this.setColor(Color.INPUT_BACKGROUND);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(LayoutUtils.getLayoutWidth(context) * 8 / 600);
        this.setStroke(1, Color.INPUT_TROKE);
    }
}
