/*
 * Serializable unlock flag and three int components for one color entry.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import java.io.Serializable;

public class SavedGameColor  implements Serializable {
	public static final long serialVersionUID = 42;
	public boolean unlocked;
	public int hInt, sInt, lInt;
}
