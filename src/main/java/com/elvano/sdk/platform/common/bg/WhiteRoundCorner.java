/*
 * Light grey, slightly translucent rounded rectangle with no border; its radius is 8/600 of layout
 * width, truncated to an int.
 */
package com.elvano.sdk.platform.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.LayoutUtils;

public class WhiteRoundCorner extends GradientDrawable {

    public WhiteRoundCorner(Context context) {
        this.setColor(Color.BACGROUND);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(LayoutUtils.getLayoutWidth(context) * 8 / 600);
    }
}
