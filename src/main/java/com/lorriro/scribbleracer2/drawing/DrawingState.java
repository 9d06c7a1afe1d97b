/*
 * Keeps one drawing's player progress in the shared DRAWINGS preferences store: like count,
 * unlocked, outline ready, active index and placed on track. Each key gets a level and drawing
 * suffix, so drawings do not overwrite one another. The values are loaded when the object is
 * built. save writes them all and also triggers the game's own save. The unlocking and
 * finishedFirstTime flags live only in memory.
 */
package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;

public class DrawingState {
	
	private final String PREF_KEY = "DRAWINGS";
	
	private String LIKES_KEY = "LIKES";
	private String UNLOCKED_KEY = "UNLOCKED";
	private String OUTLINE_READY_KEY = "OUTLINE_READY";
	private String ACTIVE_INDEX_KEY = "ACTIVE_INDEX";
	private String PLACED_ON_TRACK_KEY = "PLACED_ON_TRACK";
	
	private int activeIndex;
	private int likeCount = 12;
	private int variationsCount;
	private boolean unlocked = false;
	private boolean unlocking = false;
	private boolean outlineReady = false;
	private boolean finishedFirstTime = false;
	private boolean placedOnTrack = false;
	private Game game;
	private Preferences prefs;
	private int levelId, drawingId;
	
	public DrawingState(Game game, int level, int drawingId) {
		this.game = game;
		this.levelId = level;
		this.drawingId = drawingId;
		
		// Must run before load, so that the reads use the suffixed keys. Example: level 3, drawing
		// 2 turns LIKES into LIKES_3_2.
		initPrefKeys();
		
		prefs = Gdx.app.getPreferences(PREF_KEY);
		// load replaces the field defaults, so likeCount becomes 0, not 12, when nothing is
		// stored.
		load();
	}
	
	private void initPrefKeys() {
		LIKES_KEY += "_"+levelId+"_"+drawingId;
		UNLOCKED_KEY += "_"+levelId+"_"+drawingId;
		OUTLINE_READY_KEY += "_"+levelId+"_"+drawingId;
		ACTIVE_INDEX_KEY += "_"+levelId+"_"+drawingId;
		PLACED_ON_TRACK_KEY += "_"+levelId+"_"+drawingId;
	}
	
	private void load() {
		likeCount = prefs.getInteger(LIKES_KEY, 0);
		unlocked = prefs.getBoolean(UNLOCKED_KEY, false);
		outlineReady = prefs.getBoolean(OUTLINE_READY_KEY, false);
		activeIndex = prefs.getInteger(ACTIVE_INDEX_KEY, 0);
		placedOnTrack = prefs.getBoolean(PLACED_ON_TRACK_KEY, false);
	}
	
	/**
	 * Writes all five keys together and flushes, then asks the game to save.
	 */
	private void save() {
		prefs.putInteger(LIKES_KEY, likeCount);
		prefs.putBoolean(UNLOCKED_KEY, unlocked);
		prefs.putBoolean(OUTLINE_READY_KEY, outlineReady);
		prefs.putInteger(ACTIVE_INDEX_KEY, activeIndex);
		prefs.putBoolean(PLACED_ON_TRACK_KEY, placedOnTrack);
		prefs.flush();
		
		game.saveGame();
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void unlock() {
		unlocked = true;
		save();
	}

	/**
	 * Writes and flushes only the unlocked key and skips game.saveGame, unlike unlock.
	 */
	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		prefs.putBoolean(UNLOCKED_KEY, unlocked).flush();
	}
	
	public void setUnlocking(boolean unlocking) {
		this.unlocking = unlocking;
	}
	
	public boolean isUnlocking() {
		return unlocking;
	}

	public boolean isOutlineReady() {
		return outlineReady;
	}

	public void setOutlineReady() {
		// finishedFirstTime is true only after the call that first turns outlineReady on; later
		// calls reset it to false.
		finishedFirstTime = !outlineReady;
		outlineReady = true;
		save();
	}
	
	public boolean isLevelUnlocked() {
		return game.getGameState().getLevelsManager().getLevelMetaData(levelId).isUnlocked();
	}

	public int getActiveIndex() {
		return activeIndex;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public boolean isFinishedFirstTime() {
		return finishedFirstTime;
	}
	
	public void setPlacedOnTrack() {
		placedOnTrack = true;
		save();
	}
	
	public boolean isPlacedOnTrack() {
		return placedOnTrack;
	}
}
