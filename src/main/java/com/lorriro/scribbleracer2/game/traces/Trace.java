/*
 * Base class for a purchasable trace effect that keeps its own unlock flag and pays for unlocking
 * out of the shop's coin balance. It resolves its icon from a skin built over the shared linear
 * atlas, so init() must run before getIcon(). Subclasses supply the cost, the per-frame update and
 * the frame-buffer draw sequence.
 */
package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public abstract class Trace {

	private Game game;
	private String id;
	private boolean unlocked = false;
	private Skin skin;
	protected Level level;

	public Trace(Game game, String id, boolean unlocked) {
		this.game = game;
		this.id = id;
		this.unlocked = unlocked;
	}

	public Drawable getIcon() {
		return skin.getDrawable("trace" + id + "Icon");
	}

	public void init() {
		skin = new Skin(game.getSharedAtlasLinear());
	}

	public void loadLevel(Level level) {
		this.level = level;
	}

	/**
	 * Coins are charged only when the trace is still locked and the balance covers getCosts(). The
	 * flag is persisted with a full game save before the coins are deducted. An already unlocked
	 * trace simply returns true.
	 */
	public boolean unlock() {
		if (game.getShop().getCoins() >= getCosts() && !unlocked) {
			unlocked = true;
			savePrefs(true);
			game.getShop().subtractCoins(getCosts(), "trace" + id);
		}
		return isUnlocked();
	}

	/**
	 * Persists without a game save, for example when a saved game overwrites the flags.
	 */
	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		savePrefs(false);
	}

	private void savePrefs(boolean saveGame) {
		game.getItemsManager().getTracesManager().savePrefs(saveGame);
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public abstract void reset();

	public abstract int getCosts();

	public abstract void update(float dt);

	public abstract void beginDrawFrameBuffer();

	public abstract void draw();

	public abstract void drawFrameBuffer(float buffox, float buffoy, float rotbuff, float buffscale);

	public abstract void endDrawFrameBuffer();

}
