/*
 * Stand-in for AndEngine (GLES1 branch): a font that measures text with a Paint of its typeface and
 * size. The fill and stroke colours only matter to drawing, which is not done here.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class StrokeFont {

	private final Paint mPaint = new Paint();

	public StrokeFont(final Typeface pTypeface, final float pSize, final boolean pAntiAlias) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
	}

	public int getStringWidth(final String pText) {
		return (int) Math.ceil(this.mPaint.measureText(pText));
	}

	public int getLineHeight() {
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}
}
