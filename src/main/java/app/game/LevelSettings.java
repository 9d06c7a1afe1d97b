/*
 * Reads reward amounts, reward thresholds, text color and start position from one settings
 * section. A value missing from the section keeps its default: 0 for the ints and (550,1420) for
 * the start position. Present values are cast straight to Integer, Vector2 and String, so a value
 * stored with another type throws a ClassCastException.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import app.data.DataSection;
import d.c.a.r.b_2;

public class LevelSettings {

	public int gemsForFinishing;
	/**
	 * LevelInput compares the total score with this sum to unlock the next stage and grant
	 * gemsForFinishing; the coin pair works the same way when nothing is left to unlock.
	 */
	public int requiredScoreSumForGems;
	public int coinsForFinishing;
	public int requiredScoreSumForCoins;

	public Vector2 startingPos = new Vector2(550,1420); 
	public b_2 textColor = new b_2();
	
	public LevelSettings(DataSection section) {
		if (section.findValue("textColor") != null) {
			textColor.b(b_2.a(
					(String) section.findValue("textColor").getValue()));
		}
		
		if (section.findValue("gemsForFinishing") != null) {
			gemsForFinishing = (Integer) section.findValue("gemsForFinishing").getValue();
		}
		
		if (section.findValue("requiredScoreSumForGems") != null) {
			requiredScoreSumForGems = (Integer) section.findValue("requiredScoreSumForGems").getValue();
		}
		
		if (section.findValue("coinsForFinishing") != null) {
			coinsForFinishing = (Integer) section.findValue("coinsForFinishing").getValue();
		}
		
		if (section.findValue("requiredScoreSumForCoins") != null) {
			requiredScoreSumForCoins = (Integer) section.findValue("requiredScoreSumForCoins").getValue();
		}
		
		if (section.findValue("startingPos") != null) {
			startingPos = (Vector2) section.findValue("startingPos").getValue();
		}
	}

	public int getCoinsForFinishing() {
		return coinsForFinishing;
	}

	public int getGemsForFinishing() {
		return gemsForFinishing;
	}

	public int getRequiredScoreSumForCoins() {
		return requiredScoreSumForCoins;
	}

	public int getRequiredScoreSumForGems() {
		return requiredScoreSumForGems;
	}

	public Vector2 getStartingPos() {
		return startingPos ;
	}

	public b_2 getTextColor() {
		return textColor;
	}

}
