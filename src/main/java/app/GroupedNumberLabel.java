/*
 * Turns a long into label text split into groups of three digits, highest group first, with the
 * separator character between groups. setNumber stores the value and rebuilds the text on every
 * call.
 */
package app;

import d.c.a.v.a.i.Label;
import d.c.a.w.StringBuilder;

public class GroupedNumberLabel extends Label {

	public long number;
	public char separator;

	public GroupedNumberLabel (RacerGame game, CharSequence text, Label.LabelStyle style) {
		super(text, style);
		// Uses the first character of the translated thousandSeparator entry. When no translation
		// exists, translate returns the key itself, so the separator becomes 't'. An empty
		// translation fails here, since index 0 is read.
		separator = game.getStrings().translate("thousandSeparator").toCharArray()[0];
	}


	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
		StringBuilder sb = X();
		sb.c(0); //clearing for using it directly in the stringbuilder

		// Each branch divides out one group and subtracts it. For example, 1234567 skips the first
		// branch and then writes 1, 234 and 567, with the separator after the first two.
		long runningNumber = number;
		if(runningNumber >= 1000000000){
			long thousands =  runningNumber / 1000000000;
			sb.a(thousands);
			sb.append_2(separator);
			runningNumber = runningNumber - (thousands * 1000000000);
		}
		if(runningNumber >= 1000000 || sb.b > 0){
			long thousands =  runningNumber / 1000000;
			if(sb.b > 0) sb.a(thousands, 3);
			else sb.a(thousands);

			sb.append_2(separator);
			runningNumber = runningNumber - (thousands * 1000000);
		}
		if(runningNumber >= 1000 || sb.b > 0){
			long thousands =  runningNumber / 1000;
			if(sb.b > 0) sb.a(thousands, 3);
			else sb.a(thousands);
			sb.append_2(separator);
			runningNumber = runningNumber - (thousands * 1000);
		}
		if(sb.b > 0)sb.a(runningNumber, 3);
		else sb.a(runningNumber);
		i();
	}
}
