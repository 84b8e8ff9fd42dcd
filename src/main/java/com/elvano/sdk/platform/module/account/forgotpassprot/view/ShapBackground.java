/*
 * Shape whose draw does nothing, so a drawable built on it paints nothing inside its bounds.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ShapBackground extends Shape {

	public ShapBackground() {
		super();
	}

	@Override
	public void draw(Canvas c, Paint p) {
	}
}
