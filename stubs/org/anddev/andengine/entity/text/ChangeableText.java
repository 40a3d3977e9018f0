/*
 * Stand-in for AndEngine (GLES1 branch): text that can be changed, up to its maximum length.
 */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.StrokeFont;

public class ChangeableText extends Text {

	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final StrokeFont pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	public void setText(final String pText) {
		this.updateText(pText.length() > this.mCharactersMaximum ? pText.substring(0, this.mCharactersMaximum) : pText);
	}
}
