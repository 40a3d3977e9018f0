/*
 * Stand-in for AndEngine (GLES1 branch): a line of text, its size measured with the font.
 */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.StrokeFont;

public class Text extends Entity {

	protected final StrokeFont mFont;
	protected String mText;

	public Text(final float pX, final float pY, final StrokeFont pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
	}

	protected void updateText(final String pText) {
		this.mText = pText;
		this.setSize(this.mFont.getStringWidth(pText), this.mFont.getLineHeight());
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		// Blending is drawing, and nothing is drawn here.
	}
}
