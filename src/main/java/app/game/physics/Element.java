/*
 * Base type for interactive items tied to a game and level: subclasses handle touches, report a
 * hit index and attach to a MapTileLayer, while enabled and dragging are plain public flags.
 */
package app.game.physics;

import app.RacerGame;
import app.game.Level;

public abstract class Element {
	public Level stage;
	public RacerGame game;
	public boolean enabled = true;

	public Element(RacerGame game, Level stage) {
		this.stage = stage;
		this.game = game;
	}

	public boolean dragging = false;

	public abstract boolean onTouch(float localX, float localY, boolean down);
	/**
	 * The default accepts every point.
	 */
	public boolean isHit(float localX, float localY) {
		return true;
	}
	public abstract void attach(MapTileLayer layer);
	public boolean isSelectable() {
		return false;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public abstract int hitIndex(float localX, float localY, boolean dragging);
}
