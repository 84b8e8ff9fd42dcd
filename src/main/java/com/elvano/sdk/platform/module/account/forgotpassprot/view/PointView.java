/*
 * Draws one yellow dot sized from the height it is given; SendSmsTipsLayout places it beside its
 * tip text.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.elvano.sdk.platform.common.bg.Color;

public class PointView extends View {
	SendSmsTipsLayout layout = null;

	public PointView(Context context, SendSmsTipsLayout pLayout) {
		super(context);
		layout = pLayout;

	}

	private int mPointR = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The radius is half the offered height, and the view asks for three radii of width: a
		// height of 40 gives radius 20 and a 60 px wide view.
		mPointR = MeasureSpec.getSize(heightMeasureSpec) / 2;
		setMeasuredDimension(resolveSize(mPointR * 3, widthMeasureSpec),
				resolveSize(mPointR, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		Paint paint1 = new Paint();
		paint1.setColor(Color.GRAY);
		// Centers the dot at x 1.5r, y r with radius 2r/3, so with r 20 it sits at (30, 20) with
		// radius 13.
		canvas.drawCircle(mPointR + mPointR / 2, mPointR, mPointR * 2 / 3,
				paint);
	}

}
