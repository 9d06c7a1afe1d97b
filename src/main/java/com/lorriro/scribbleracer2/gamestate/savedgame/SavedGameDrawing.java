/*
 * Serializable flags for one drawing entry, keyed by levelId and id.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import java.io.Serializable;

public class SavedGameDrawing  implements Serializable {
	public static final long serialVersionUID = 42;
	public boolean unlocked, placedOnTrack, outlineReady;
	public int levelId, id;
}
