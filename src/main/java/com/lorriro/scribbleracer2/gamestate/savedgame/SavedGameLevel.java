/*
 * Serializable per-level record: unlock and reward flags, plus three-slot score arrays in both int
 * and long form.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import java.io.Serializable;

public class SavedGameLevel  implements Serializable {
	public static final long serialVersionUID = 42;
	public int id;
	public int[] score = new int[3];
	public long[] scoreLng = new long[3];
	public long scoreSumLng;
	public int scoreSum;
	public boolean unlocked;
	public boolean gemsRewarded;
	
	/**
	 * Deserialization skips this constructor; unlocked then comes from the stream.
	 */
	public SavedGameLevel() {
		unlocked = false;
	}
}
