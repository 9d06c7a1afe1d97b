/*
 * Keeps the saved progress of one drawing in the shared DRAWINGS preferences, under keys suffixed
 * with the drawing index and the level index. The constructor builds the keys, opens the
 * preferences and loads the state. Each mark or unlock method sets a flag and calls saveState,
 * which writes every stored field, flushes and asks the game to refresh its race HUD. hidden and
 * justOutlined live only in memory.
 */
package app.level;

import app.RacerGame;
import d.c.a.Gdx;
import d.c.a.Preferences;

public class DrawingProgress {
    public RacerGame owner;
    public int index = 0;
    /**
     * The constructor replaces this 12 with the stored count, or with 0 when none is saved.
     */
    public int likes = 12;
    public int levelIndex = 0;
    public boolean unlocked = false;
    public boolean hidden = false;
    public boolean outlineReady = false;
    public boolean justOutlined = false;
    public boolean placedOnTrack = false;
    public int activeIndex;
    public String likesKey = "LIKES";
    public String unlockedKey = "UNLOCKED";
    public String outlineReadyKey = "OUTLINE_READY";
    public String activeIndexKey = "ACTIVE_INDEX";
    public String placedOnTrackKey = "PLACED_ON_TRACK";
    public Preferences prefs;

    public DrawingProgress(RacerGame game, int index, int levelIndex) {
        owner = game;

        this.index = index;
        this.levelIndex = levelIndex;
        // The keys must be built before loadState reads them. buildKeys appends to the fields, so
        // a second call would add the suffix twice.
        buildKeys();
        prefs = Gdx.app.getPreferences("DRAWINGS");
        loadState();
    }

    /**
     * Saves only the unlocked key and does not refresh the HUD, unlike unlock, which goes through
     * saveState.
     */
    public void setUnlocked(boolean on) {
        unlocked = on;
        prefs.putBoolean(unlockedKey, unlocked);
        prefs.flush();
    }

    public void setHidden(boolean on) {
        hidden = on;
    }

    // makes each preference key unique to this drawing
    public final void buildKeys() {
        // For index 3 in level 2, likesKey becomes LIKES_3_2.
        likesKey += "_" + index + "_" + levelIndex;
        unlockedKey += "_" + index + "_" + levelIndex;
        outlineReadyKey += "_" + index + "_" + levelIndex;
        activeIndexKey += "_" + index + "_" + levelIndex;
        placedOnTrackKey += "_" + index + "_" + levelIndex;
    }

    public boolean isJustOutlined() {
        return justOutlined;
    }

    public boolean isCompleted() {
        return owner.getStages().getLevels().getLevel(index).isCompleted();
    }

    public boolean isOutlineReady() {
        return outlineReady;
    }

    public boolean isPlacedOnTrack() {
        return placedOnTrack;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public final void loadState() {
        likes = prefs.getInteger(likesKey, 0);
        unlocked = prefs.getBoolean(unlockedKey, false);
        outlineReady = prefs.getBoolean(outlineReadyKey, false);
        // Each getter's second argument is what a drawing with nothing saved starts with.
        activeIndex = prefs.getInteger(activeIndexKey, 0);
        placedOnTrack = prefs.getBoolean(placedOnTrackKey, false);

    }

    public final void saveState() {
        prefs.putInteger(likesKey, likes);
        prefs.putBoolean(unlockedKey, unlocked);
        prefs.putBoolean(outlineReadyKey, outlineReady);
        prefs.putInteger(activeIndexKey, activeIndex);
        prefs.putBoolean(placedOnTrackKey, placedOnTrack);
        prefs.flush();

        owner.refreshRaceHud();
    }

    public void markOutlineReady() {
        // justOutlined is true only on the call that first sets outlineReady; any later call sets
        // it false.
        justOutlined = !outlineReady;
        outlineReady = true;
        saveState();
    }

    public void markPlacedOnTrack() {
        placedOnTrack = true;
        saveState();
    }

    public void unlock () {
        unlocked = true;
        saveState();
    }

    public int getLikes() {
        return likes;
    }

    public int getActiveIndex() {
        return activeIndex;
    }
}
