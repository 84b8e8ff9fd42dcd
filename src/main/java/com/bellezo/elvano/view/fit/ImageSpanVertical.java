/*
 * Sizes and draws the span so the drawable's middle lines up with the middle of the font's
 * ascent-to-descent box.
 */
package com.bellezo.elvano.view.fit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the line's text instead of sitting on the baseline. A drawable
 * without bounds gets its intrinsic size.
 */
public class ImageSpanVertical extends ImageSpan {

	public ImageSpanVertical(Drawable d) {
		super(d);
		// getSize and draw read the bounds, so an unbounded drawable would take no space.
		if (d.getBounds().isEmpty()) {
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int height = d.getBounds().height();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			// Ascent is negative: ascent -30 and descent 10 give centre -10; a 41 px image then
			// asks for ascent -30 and descent 11, so the line grows only when the image is taller.
			int center = (pfm.descent + pfm.ascent) / 2;
			fm.ascent = Math.min(pfm.ascent, center - height / 2);
			fm.descent = Math.max(pfm.descent, center + height - height / 2);
			fm.top = Math.min(pfm.top, fm.ascent);
			fm.bottom = Math.max(pfm.bottom, fm.descent);
		}
		return d.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
