/*
 * Serializable unlock flag for one trace, identified by a class name string.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import java.io.Serializable;

public class SavedGameTrace implements Serializable {
	public static final long serialVersionUID = 42;
	public boolean unlocked;
	public String simpleClassName;
}
