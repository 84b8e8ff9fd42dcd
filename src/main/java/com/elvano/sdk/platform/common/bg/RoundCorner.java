/*
 * Builds solid rounded rectangles in the caller's colour, with an explicit radius or one scaled
 * from layout width, optionally with a white border.
 */
package com.elvano.sdk.platform.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.LayoutUtils;

public class RoundCorner extends GradientDrawable {
    public RoundCorner(Context context, int color) {
        // Integer division truncates: a layout width of 720 gives 5760/600 = 9.
        this(context, color, LayoutUtils.getLayoutWidth(context) * 8 / 600);
    }

    public RoundCorner(Context context, int color, int radius) {
        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
    }

    public RoundCorner(Context context, int color, int radius, int stroke) {
        this.setColor(color);
        this.setShape(GradientDrawable.RECTANGLE);
        this.setCornerRadius(radius);
        // The border width is in pixels and the border colour is always white.
        this.setStroke(stroke, Color.WHITE);
    }

}
