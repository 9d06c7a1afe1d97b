/*
 * Plain Serializable record of player progress: currencies, tutorial flags, quest, skill, gift and
 * ad state, plus lists of colors, levels, traces, drawings and gadgets held in the sibling
 * classes.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedGame  implements Serializable {
	/**
	 * Fixed at 42, as in the sibling classes, so stored data stays readable while fields change
	 * compatibly.
	 */
	public static final long serialVersionUID = 42;
	public int activeLevelId, gems, coins;
	public long tutorialCurScoreSumLng;
	public int tutorialCurScoreSum;
	public int tutorialCurGameOverCount;
	public boolean tutorialCompletedPlayBtn,tutorialCompletedNextUnlock,
		tutorialCompletedUnlockBtn,tutorialCompletedPlacedOnTrack,
		tutorialCompletedNextLevelInfo, tutorialCompletedFirstInfo;
	
	public ArrayList<SavedGameColor> colors;
	public ArrayList<SavedGameLevel> levels;
	public ArrayList<SavedGameTrace> traces;
	public ArrayList<SavedGameDrawing> drawings;
	public ArrayList<SavedGameGadget> gadgets;
	
	public int questIndexCursor;
	public int questCurrentValue;
	public long questCurrentValueLng;
	public boolean questCollectedGift;
	public boolean questCompleted;

	public int reward4videoCountSinceLastGems;
	public int skillLevel;
	public int skillLevelCurrentDrawingsCount;
	public int skillLevelLastUnlocked;

	public boolean collectedSamsungGift = false;
	public int giftCount;
	public int giftGemsCount;
	public long giftNextTime;

	public int invitedCount;
	/**
	 * Java deserialization runs no field initializers of a Serializable class, so a save that
	 * lacks this field loads it as false, not true.
	 */
	public boolean adActive = true;
	
}
