/*
 * Label that shows an int with localized thousand separators. Each setNumber call rebuilds the
 * label's own text buffer in place.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class NumberLabel extends Label {
	private int number;
	private char separator;
	
	public NumberLabel(Game game, CharSequence text, LabelStyle style) {
		super(text, style);
		// Only the first character of the localized string is used as the separator.
		separator = game.getLanguagesManager().getString("thousandSeparator").toCharArray()[0];
	}
	
	// Writes the number grouped by the localized thousand separator, inner groups padded to three digits
	public void setNumber(int number) {
		this.number = number;
		com.badlogic.gdx.utils.StringBuilder text = getText();
		text.setLength(0);
		if (number >= 1000000000) {
			int temp = number / 1000000000;
			text.append(temp);
			text.append(separator);			
			// Strip the group just written so the next branch sees only the lower digits.
			number -= temp * 1000000000;
		}
		if (number >= 1000000) {
			int temp = number / 1000000;
			if (text.length > 0) {
				// Padding is applied only once a higher group exists, so 1234567 becomes 1,234,567
				// and 1002003 becomes 1,002,003 with a comma separator.
				text.append(temp, 3);
			} else {
				text.append(temp);
			}
			text.append(separator);			
			number -= temp * 1000000;
		}
		if (number >= 1000) {
			int temp = number / 1000;
			if (text.length > 0) {
				text.append(temp, 3);
			} else {
				text.append(temp);
			}
			text.append(separator);			
			number -= temp * 1000;
		}		
		if (text.length > 0) {
			text.append(number, 3);
		} else {
			text.append(number);
		}
		// The text length changed, so the layout must be recomputed.
		invalidateHierarchy();
	}
	
	public int getNumber() {
		return number;
	}
}
