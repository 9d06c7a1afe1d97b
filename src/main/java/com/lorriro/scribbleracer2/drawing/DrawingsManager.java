/*
 * Loads every drawing found as a mask image under numbered level folders, tracks which ones are
 * unlocked, and picks the next one to unlock. init must run before anything else: it fills
 * allDrawings in level-then-mask order. getDrawing searches that list, and the fixed early picks
 * in unlockRandomDrawing index into it. refreshFromSavedGameManager merges saved progress but
 * never clears an unlock. updateUnlockableCount recomputes both counters, which the getters and
 * the analytics call read.
 */
package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameDrawing;

import java.util.ArrayList;

/**
 * Holds every drawing found in the level assets. availableDrawings is a shared scratch list that
 * getUnlockCandidates and unlockRandomDrawing rebuild, so a reference a caller keeps changes under
 * it.
 */
public class DrawingsManager {
	/**
	 * The outcome of the last unlockRandomDrawing call. ALREADY_UNLOCKED means the random pick
	 * landed on a drawing that was already unlocked.
	 */
	public static enum UnlockState {
		OK,
		ALREADY_UNLOCKED,
		ERROR_ALL_UNLOCKED,
		ERROR_LEVEL_LOCKED
	}
	
	public Game game;
	public ArrayList<Drawing> allDrawings;
	public ArrayList<Drawing> availableDrawings;
	public UnlockState unlockState;
	/**
	 * Drawings that are still locked but whose level is unlocked; only updateUnlockableCount sets
	 * this.
	 */
	public int unlockableCount;
	public int unlockedCount;
	
	public DrawingsManager(Game theGame) {
		this.allDrawings = new ArrayList<Drawing>();
		this.availableDrawings = new ArrayList<Drawing>();
		this.unlockState = UnlockState.OK;
		this.game = theGame;
	}
	
	/**
	 * Linear search that returns the first drawing matching both values, or null when none does,
	 * so it finds nothing before init has loaded the list.
	 */
	public Drawing getDrawing(int levelId, int id) {
		for(int i = 0; i < this.allDrawings.size(); i++) {
			if(this.allDrawings.get(i).getLevelId() == levelId &&
			   this.allDrawings.get(i).getDrawingId() == id)
				return this.allDrawings.get(i);
		}
		
		return null;
	}
	
	public ArrayList<Drawing> getDrawings() {
		return this.allDrawings;
	}
	
	/**
	 * Collects every drawing whose level is unlocked, whether or not the drawing itself is, and
	 * recounts unlockedCount as it goes. unlockableCount is left untouched. The caller receives
	 * availableDrawings itself, not a copy.
	 */
	public ArrayList<Drawing> getUnlockCandidates() {
		this.availableDrawings.clear();
		
		this.unlockedCount = 0;
		for(int d = 0; d < this.allDrawings.size(); d++) {
			if(this.allDrawings.get(d).getState().isUnlocked())
				this.unlockedCount++;
			if(this.allDrawings.get(d).getState().isLevelUnlocked())
				this.availableDrawings.add(this.allDrawings.get(d));
		}
		
		return this.availableDrawings;
	}
	
	public UnlockState getUnlockState() {
		return this.unlockState;
	}
	
	public int getUnlockableCount() {
		return this.unlockableCount;
	}
	
	public int getUnlockedCount() {
		return this.unlockedCount;
	}
	
	public int getDrawingPrice() {
		return 1500;
	}
	
	/**
	 * Counting must follow the scan because it reads the list the scan fills. allDrawings is
	 * cleared first, so each call loads one full set.
	 */
	public void init() {
		this.allDrawings.clear();
		this.loadDrawingFiles();
		this.updateUnlockableCount();
	}
	
	// Scans levels/<n>/drawingMask<m>.png until no further level folder or mask file exists
	public final void loadDrawingFiles() {
		boolean ongoingLevels = true;
		boolean ongoingMasks;
		int nextLevel = 0;
		int nextMask = 0;
		
		while(ongoingLevels) {
			// Level folders must be numbered from 0 without gaps, because the first missing number
			// ends the scan. Mask numbering restarts at 0 in each level.
			if(Gdx.files.internal("levels/" + nextLevel).exists()) {
				ongoingMasks = true;
				nextMask = 0;
				
				while(ongoingMasks) {
					if(Gdx.files.internal("levels/" + nextLevel + "/drawingMask" + nextMask + ".png").exists()) {
						Drawing newDrawing = new Drawing(game, nextLevel, nextMask);
						this.allDrawings.add(newDrawing);
						// Each loaded drawing that already has likes reports one like to the
						// achievements manager, and this happens again on every init.
						if(newDrawing.getState().getLikeCount() > 0)
							this.game.getAchievementsManager().gotLikeForDrawing();
						nextMask++;
					} else {
						ongoingMasks = false;
					}
				}
				
				nextLevel++;
			} else {
				ongoingLevels = false;
			}
		}
	}
	
	/**
	 * For example, one unlocked drawing, one locked drawing in an unlocked level and one locked
	 * drawing in a locked level give unlockableCount 1 and unlockedCount 1.
	 */
	public void updateUnlockableCount() {
		this.unlockableCount = 0;
		this.unlockedCount = 0;
		
		for(int d = 0; d < this.allDrawings.size(); d++) {
			if(!this.allDrawings.get(d).getState().isUnlocked() &&
			   this.allDrawings.get(d).getState().isLevelUnlocked())
				this.unlockableCount++;
			if(this.allDrawings.get(d).getState().isUnlocked())
				this.unlockedCount++;
		}
	}
	
	/**
	 * The pool holds the drawings in unlocked levels except lastUnlocked, so the same drawing is
	 * not drawn twice in a row. The pool can include drawings that are already unlocked. Null is
	 * returned only in the two error states.
	 */
	public Drawing unlockRandomDrawing(Drawing lastUnlocked) {
		Drawing newDrawing = null;
		int unlocked = 0;
		this.availableDrawings.clear();
		for(int d = 0; d < this.allDrawings.size(); d++) {
			if(this.allDrawings.get(d).getState().isUnlocked())
				unlocked++;
			if(this.allDrawings.get(d).getState().isLevelUnlocked() &&
			   this.allDrawings.get(d) != lastUnlocked)
				this.availableDrawings.add(this.allDrawings.get(d));
		}
		
		// The first three unlocks follow a fixed order, later ones are picked at random
		if(unlocked == 0 && !this.allDrawings.get(6).getState().isUnlocked()) {
			this.unlockState = UnlockState.OK;
			newDrawing = this.allDrawings.get(6);
		} else if(unlocked == 1 && !this.allDrawings.get(4).getState().isUnlocked()) {
			this.unlockState = UnlockState.OK;
			newDrawing = this.allDrawings.get(4);
		} else if(unlocked == 2 && !this.allDrawings.get(13).getState().isUnlocked()) {
			this.unlockState = UnlockState.OK;
			newDrawing = this.allDrawings.get(13);
		} else if(this.availableDrawings.size() > 0) {
			newDrawing = this.availableDrawings.get(this.game.getRandom().nextInt(this.availableDrawings.size()));
			if(newDrawing.getState().isUnlocked())
				this.unlockState = UnlockState.ALREADY_UNLOCKED;
			else
				this.unlockState = UnlockState.OK;
		} else {
			// An empty pool with some drawings still locked is reported as ERROR_LEVEL_LOCKED.
			if(unlocked == this.allDrawings.size())
				this.unlockState = UnlockState.ERROR_ALL_UNLOCKED;
			else
				this.unlockState = UnlockState.ERROR_LEVEL_LOCKED;
		}
		
		// After unlock, the counts are recomputed so that analyticsTrackDrawingUnlock logs the new total.
		if(newDrawing != null)
			newDrawing.getState().unlock();
		
		// Runs even when nothing was unlocked, so the analytics event fires on every call.
		this.updateUnlockableCount();
		this.analyticsTrackDrawingUnlock();
		
		return newDrawing;
	}
	
	public void setUnlockState(UnlockState state) {
		this.unlockState = state;
	}
	
	/**
	 * Saved entries whose pair matches no loaded drawing are skipped, so this only has an effect
	 * after init.
	 */
	public void refreshFromSavedGameManager(SavedGame savedGame) {
		ArrayList<SavedGameDrawing> drawings = savedGame.drawings;
		Drawing drawing;
		
		for(int i = 0; i < drawings.size(); i++) {
			drawing = this.getDrawing(drawings.get(i).levelId, drawings.get(i).id);
			if(drawing != null)
				drawing.getState().setUnlocked(drawings.get(i).unlocked || drawing.getState().isUnlocked());
		}
	}
	
	public void analyticsTrackDrawingUnlock() {
		this.game.getGoogleAnalytics().trackLevelUp(this.getUnlockedCount(), "drawing");
	}
}
