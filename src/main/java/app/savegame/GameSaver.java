/*
 * Converts the game's progress to and from a Java-serialized SavedGame. serialize gathers state
 * through buildSavedGame from the shop, level set, drawings, race parts, traces, palette and stage
 * subsystems, counting unlocks as it goes. load reads bytes through a class filter and passes the
 * result to applySavedGame, which pushes it back into each subsystem in a fixed order. autoSave
 * writes through the tracker only outside the tutorial, and only when a save is allowed and due.
 * Otherwise it marks the saver dirty.
 */
package app.savegame;

import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameColor;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameDrawing;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameGadget;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameLevel;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameTrace;

import app.color.ColorEntry;
import app.game.state.LevelProgress;
import app.game.trace.TraceBase;
import app.level.Drawing;
import app.session.gadgets.Gadget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class GameSaver {

	/**
	 * True while a change is waiting for the next autosave; only autoSave sets or clears it.
	 */
	public boolean dirty = false;
	// unlocked items plus upgrade and skill levels, recomputed on each build
	public long unlockedCount = 0;
	
	/**
	 * Root game object; every subsystem read or written here is reached through it.
	 */
	public app.RacerGame game;
	
	public GameSaver (app.RacerGame game) {
		this.game = game;
	}
	
	/**
	 * Deserializes one SavedGame and hands it to applySavedGame. An IOException or
	 * ClassNotFoundException, including a class refused by the filter, prints the trace before
	 * applySavedGame is reached, so no game state changes.
	 */
	public void load(byte[] content) {
		ByteArrayInputStream in = new ByteArrayInputStream(content);
		try {
			// Overriding resolveClass checks each class named in the stream before it is loaded,
			// so a stream naming a type outside the allowed set fails before that object is built.
			ObjectInputStream is = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isSavedGameClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in saved game");
					}
					return super.resolveClass(desc);
				}
			};
			SavedGame savedGame = (SavedGame) is.readObject();
			applySavedGame(savedGame);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts a name under SavedGame's package or one of the listed JDK types. Array names are
	 * unwrapped first: "[Ljava.lang.String;" loses the bracket and the L...; wrapper and becomes
	 * java.lang.String, while "[I" leaves one letter and is accepted at once.
	 */
	private static boolean isSavedGameClass(String name) {
		boolean array = false;
		while (name.startsWith("[")) {
			name = name.substring(1);
			array = true;
		}
		if (array) {
			if (name.length() == 1) return true;
			if (name.startsWith("L") && name.endsWith(";")) name = name.substring(1, name.length() - 1);
		}
		String savedGameName = SavedGame.class.getName();
		// The prefix keeps its trailing dot, so subpackages match but a package that only shares
		// the leading text does not.
		String savedGamePackage = savedGameName.substring(0, savedGameName.lastIndexOf('.') + 1);
		return name.startsWith(savedGamePackage)
				|| name.equals("java.util.ArrayList")
				|| name.equals("java.lang.String")
				|| name.equals("java.lang.Number")
				|| name.equals("java.lang.Integer")
				|| name.equals("java.lang.Long")
				|| name.equals("java.lang.Short")
				|| name.equals("java.lang.Byte")
				|| name.equals("java.lang.Float")
				|| name.equals("java.lang.Double")
				|| name.equals("java.lang.Boolean")
				|| name.equals("java.lang.Character")
				|| name.equals("java.lang.Enum");
	}
	
	/**
	 * Builds a fresh SavedGame and writes it with Java serialization; returns null if writing
	 * fails, which autoSave checks before storing.
	 */
	public final byte[] serialize() {
		SavedGame savedGame = buildSavedGame();
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(savedGame);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
    	return out.toByteArray();
	}
	
	public long getUnlockedCount() {
		return unlockedCount;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * While the tutorial is enabled nothing happens and dirty keeps its value.
	 */
	public void autoSave() {
		if (!game.isTutorialEnabled()) {
			if (game.getTracker().canSave() && game.getTracker().isSaveDue()) {
				byte[] serialized = serialize();
				if (serialized != null) {
					game.getTracker().saveBytes(serialized);
				}
				dirty = false;
			}
			else {
				dirty = true;
			}
		}
	}
	
	/**
	 * Snapshots current progress into a new SavedGame and recomputes unlockedCount from zero. The
	 * int score fields are written as 0, and the long variants carry the real values. Example: 2
	 * unlocked levels, 3 unlocked drawings, gadget upgrade levels 1 and 2, skill level 4 and last
	 * unlocked 30 give 2 + 3 + 3 + 4 + 30 = 42.
	 */
	public final SavedGame buildSavedGame() {
    	SavedGame s = new SavedGame();

    	unlockedCount = 0;
    	s.coins = game.getShop().getCoins();
    	s.gems = game.getShop().getGems();
    	s.activeLevelId = game.getStages().getLevelSet().getActiveLevelId();
    	
    	s.levels = new ArrayList<SavedGameLevel>();
    	ArrayList<LevelProgress> levels = game.getStages().getLevelSet().getLevels();
    	for (int i = 0; i < levels.size(); i++) {
    		SavedGameLevel sl = new SavedGameLevel();
    		sl.id = levels.get(i).getId();
			sl.score[0] = 0;
			sl.score[1] = 0;
			sl.score[2] = 0;
    		sl.scoreLng[0] = levels.get(i).getBestScore(0);
    		sl.scoreLng[1] = levels.get(i).getBestScore(1);
    		sl.scoreLng[2] = levels.get(i).getBestScore(2);
    		sl.scoreSum = 0;
    		sl.scoreSumLng = levels.get(i).getTotalScore();
    		sl.gemsRewarded = levels.get(i).isGemsRewarded();
    		sl.unlocked = levels.get(i).isUnlocked();
			if (sl.unlocked) unlockedCount++;
    		s.levels.add(sl);
    	}
    	
    	s.drawings = new ArrayList<SavedGameDrawing>();
    	ArrayList<Drawing> drawings = game.getDrawings().getItems();
    	for (int i = 0; i < drawings.size(); i++) {
    		SavedGameDrawing d = new SavedGameDrawing();
    		d.levelId = drawings.get(i).getLevelId();
    		d.id = drawings.get(i).getId();
    		d.unlocked = drawings.get(i).getState().isUnlocked();
			d.placedOnTrack = drawings.get(i).getState().isPlacedOnTrack();
			d.outlineReady = drawings.get(i).getState().isOutlineReady();
    		if (d.unlocked) unlockedCount++;
    		s.drawings.add(d);
    	}
    	
    	s.gadgets = new ArrayList<SavedGameGadget>();
    	List<Gadget> gadgets = game.getRace().getParts().getGadgets();
    	for (int i = 0; i < gadgets.size(); i++) {
    		SavedGameGadget g = new SavedGameGadget();
    		// A gadget is stored only by simple class name and upgrade level, and its whole
    		// upgrade level is added to the count.
    		g.simpleClassName = gadgets.get(i).getClass().getSimpleName();
    		g.upgradeLevel = gadgets.get(i).getUpgradeLevel();
    		unlockedCount += g.upgradeLevel;
    		s.gadgets.add(g);
    	}
    	
    	s.traces = new ArrayList<SavedGameTrace>();
    	List<TraceBase> traces = game.getRace().getTraceSet().getTraces();
    	for (int i = 0; i < traces.size(); i++) {
    		SavedGameTrace t = new SavedGameTrace();
    		t.simpleClassName = traces.get(i).getClass().getSimpleName();
    		t.unlocked = traces.get(i).isUnlocked();
			if (t.unlocked) unlockedCount++;
    		s.traces.add(t);
    	}
    	
    	s.colors = new ArrayList<SavedGameColor>();
    	// The palette is a list of color groups, flattened here into one list in group order, so
    	// group boundaries are not stored.
    	ArrayList<ArrayList<ColorEntry>> colors = game.getRace().getPalette().getColors();
    	for (int i = 0; i < colors.size(); i++) {
    		for (int c = 0; c < colors.get(i).size(); c++) {
    			SavedGameColor sc = new SavedGameColor();
    			sc.hInt = colors.get(i).get(c).getHue();
    			sc.sInt = colors.get(i).get(c).getSaturation();
    			sc.lInt = colors.get(i).get(c).getLightness();
    			sc.unlocked = colors.get(i).get(c).isUnlocked();
				if (sc.unlocked) unlockedCount++;
        		s.colors.add(sc);
    		}
    	}
    	
    	s.skillLevel = game.getStages().getSkillLevels().getSkillLevel();
    	s.skillLevelCurrentDrawingsCount = game.getStages().getSkillLevels().getCurrentDrawings();
    	s.skillLevelLastUnlocked = game.getStages().getSkillLevels().getLastUnlocked();
		// Both skill values are added as numbers rather than counted as one unlock each.
		unlockedCount += s.skillLevel;
		unlockedCount += s.skillLevelLastUnlocked;

		s.questCurrentValue = 0;
    	s.questCurrentValueLng = game.getStages().getQuest().getCurrentValue();
    	s.questIndexCursor = game.getStages().getQuest().getIndexCursor();
    	s.questCollectedGift = game.getStages().getQuest().isCollectedGift();
		s.questCompleted = game.getStages().getQuest().isCompleted();

		s.giftCount = game.getStages().getGifts().getCount();
		s.giftGemsCount = game.getStages().getGifts().getGemsCount();
		s.giftNextTime = game.getStages().getGifts().getNextTime();
		s.collectedSamsungGift = game.getStages().getGifts().isCollectedSamsungGift();

		s.invitedCount = game.getHudManager().getInvitedCount();

		s.adActive = game.isSettingsStale();

		s.tutorialCurScoreSum = 0;
		s.tutorialCurScoreSumLng = game.getStages().getTutorial().getScoreSum();
		s.tutorialCurGameOverCount = game.getStages().getTutorial().getGameOverCount();
		s.tutorialCompletedFirstInfo = game.getStages().getTutorial().isFirstInfoCompleted();
		s.tutorialCompletedNextLevelInfo = game.getStages().getTutorial().isNextLevelInfoCompleted();
		s.tutorialCompletedNextUnlock = game.getStages().getTutorial().isNextUnlockCompleted();
		s.tutorialCompletedPlacedOnTrack = game.getStages().getTutorial().isPlacedOnTrackCompleted();
		s.tutorialCompletedPlayBtn = game.getStages().getTutorial().isPlayBtnCompleted();
		s.tutorialCompletedUnlockBtn = game.getStages().getTutorial().isUnlockBtnCompleted();

		s.reward4videoCountSinceLastGems = game.getStages().getRewardVideos().getCountSinceLastGems();
    	
    	return s;
	}
	
	/**
	 * Pushes a loaded save into each subsystem, then notifies the game. It returns at once once
	 * the screen manager is ready, and skips everything on null. Drawings are applied before skill
	 * levels, because SkillLevels.applySavedGame may count outline-ready drawings through
	 * initIfFresh.
	 */
	public final void applySavedGame(SavedGame game) {
		if (this.game.getScreenManager().isReady()) return;
		if (game != null) {
			this.game.getShop().applySavedGame(game);
			this.game.getStages().getLevelSet().applySavedGame(game);
			this.game.getDrawings().applySavedGame(game);
			this.game.getRace().getParts().applySavedGame(game);
			this.game.getRace().getTraceSet().applySavedGame(game);
			this.game.getRace().getPalette().applySavedGame(game);
			this.game.getStages().getGifts().applySavedGame(game);
			this.game.getStages().getQuest().applySavedGame(game);
			this.game.getStages().getTutorial().applySavedGame(game);
			this.game.getStages().getRewardVideos().applySavedGame(game);
			this.game.getStages().getSkillLevels().applySavedGame(game);
			this.game.getHudManager().applySavedGame(game);
			this.game.onGameSaved(game);
		}
	}
}
