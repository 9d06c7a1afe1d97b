/*
 * Base for a selectable trail look: subclasses supply the per-frame update, drawing, frame-buffer
 * rendering and reset, while this class holds the unlock flag and saves race state when that flag
 * changes.
 */
package app.game.trace;

import d.c.a.v.a.i.m;
import app.RacerGame;
import app.game.Level;

public abstract class TraceBase 
{
	public RacerGame game;
	public boolean unlocked = false;
	
	public TraceBase(RacerGame game, String name, boolean unlocked)
	{
		this.game = game;
		this.unlocked = unlocked;
	}
	
	public void init()
	{
		new m(game.getAtlas());
	}
	
	public boolean isUnlocked()
	{
		return unlocked;
	}
	
	public final void savePrefs(boolean immediate)
	{
		game.getRace().getState().save(immediate);
	}
	
	public void setUnlocked(boolean unlocked)
	{
		this.unlocked = unlocked;
		
		// Each unlock change triggers a save of the race state with immediate set to false.
		savePrefs(false);
	}
	
	public void loadLevel(Level level)
	{
	}
	
	abstract public void update(float delta);
	
	abstract public void draw();
	
	abstract public void beginDrawFrameBuffer();
	
	abstract public void endDrawFrameBuffer();
	
	abstract public void drawFrameBuffer(float x, float y, float width, float height);

	abstract public void reset();
}
