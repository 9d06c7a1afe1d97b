/*
 * Serializable upgrade level for one gadget, identified by a class name string.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import java.io.Serializable;

public class SavedGameGadget  implements Serializable {
	public static final long serialVersionUID = 42;
	public int upgradeLevel;
	public String simpleClassName;
}
