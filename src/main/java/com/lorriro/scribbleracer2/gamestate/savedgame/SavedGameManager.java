/*
 * Copies the player's progress out of the game's managers into a SavedGame snapshot and serializes
 * it with Java object serialization. The resulting bytes go to Google game services for saving.
 * The reverse path in setData reads bytes back through a stream that only resolves classes
 * approved by isSavedGameClass, then hands the snapshot to each manager in a fixed order, ending
 * with the game itself. saveGame uploads only outside the review version, once the saved-game load
 * has finished and the player is signed in. Otherwise it raises failedToSaveGame, which callers
 * can read or reset.
 */
package com.lorriro.scribbleracer2.gamestate.savedgame;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.colors.PaintColor;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.game.traces.Trace;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavedGameManager {

    /**
     * Prefix tested by isSavedGameClass; the trailing dot keeps a name only matching classes
     * inside this package or its subpackages, not a sibling package whose name merely starts the
     * same way.
     */
    private static final String SAVED_GAME_PACKAGE = "com.lorriro.scribbleracer2.gamestate.savedgame.";

    /**
     * Exact JDK class names allowed during deserialization. Number and Enum are needed because
     * reading a boxed value or an enum constant also resolves its superclass. A SavedGame field of
     * any type not covered here or by the package prefix makes every load fail.
     */
    private static final List<String> SAVED_GAME_JAVA_CLASSES = Arrays.asList(
            "java.util.ArrayList",
            "java.lang.String",
            "java.lang.Number",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float",
            "java.lang.Double",
            "java.lang.Boolean",
            "java.lang.Short",
            "java.lang.Byte",
            "java.lang.Character",
            "java.lang.Enum");

    /**
     * Single entry point to every manager read by buildSavedGame and refreshed by
     * refreshGameState; assigned only in the constructor.
     */
    private Game game;
    /**
     * True when the last saveGame call was skipped because sign-in or the saved-game load was
     * missing, or when its upload failed.
     */
    private boolean failedToSaveGame = false;

    public SavedGameManager(Game game) {
        this.game = game;
    }

    /**
     * In the review version this does nothing at all, leaving failedToSaveGame at whatever it was
     * before.
     */
    public void saveGame() {
        if (!game.isReviewVersion()) {
            // Both a finished saved-game load and a signed-in player are required, so an upload
            // can never happen before the cloud state has been read.
            if (game.getGoogleGameServices().isFinishedSaveGameLoad() && game.getGoogleGameServices().isSignedIn()) {
                byte[] data = getData();
                if (data != null)
                    game.getGoogleGameServices().saveGame(data);
                // Cleared whenever the preconditions hold, even if getData returned null and
                // nothing was uploaded.
                failedToSaveGame = false;
            } else {
                failedToSaveGame = true;
            }
        }
    }

    /**
     * Serializes a fresh snapshot into memory; on IOException the trace is printed and null is
     * returned, which makes saveGame skip the upload.
     */
    private byte[] getData() {
        SavedGame savedGame = buildSavedGame();
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        byte[] data = null;
        try {
            ObjectOutputStream out = new ObjectOutputStream(boas);
            out.writeObject(savedGame);
            data = boas.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Restores game state from serialized bytes; any IOException, rejected class or missing class
     * is printed and the game state is left untouched, because refreshGameState runs only after
     * readObject succeeds.
     */
    public void setData(byte[] data) {
        ByteArrayInputStream bios = new ByteArrayInputStream(data);
        try {
            // Overriding resolveClass checks each class name from the stream before it is loaded,
            // so a disallowed type aborts reading with InvalidClassException, which the
            // IOException catch below handles.
            ObjectInputStream in = new ObjectInputStream(bios) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isSavedGameClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected class in saved game");
                    return super.resolveClass(desc);
                }
            };
            SavedGame savedGame = (SavedGame) in.readObject();
            refreshGameState(savedGame);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every manager at call time, so the snapshot reflects the state at the moment saveGame
     * runs.
     */
    private SavedGame buildSavedGame() {
        SavedGame savedGame = new SavedGame();
        savedGame.coins = game.getShop().getCoins();
        savedGame.gems = game.getShop().getGems();
        savedGame.activeLevelId = game.getGameState().getLevelsManager().getActiveLevelId();

        savedGame.levels = new ArrayList<SavedGameLevel>();
        SavedGameLevel savedGameLevel;
        ArrayList<LevelMetaData> levelMetaDatas = game.getGameState().getLevelsManager().getLevelMetaData();
        for (int i = 0; i < levelMetaDatas.size(); i++) {
            savedGameLevel = new SavedGameLevel();
            savedGameLevel.id = levelMetaDatas.get(i).getLevelId();
            // Exactly three best scores are stored per level, for indices 0 to 2; the score array
            // of a new SavedGameLevel must already exist with at least three slots.
            savedGameLevel.score[0] = levelMetaDatas.get(i).getBestScore(0);
            savedGameLevel.score[1] = levelMetaDatas.get(i).getBestScore(1);
            savedGameLevel.score[2] = levelMetaDatas.get(i).getBestScore(2);
            savedGameLevel.scoreSum = levelMetaDatas.get(i).getScoreSum();
            savedGameLevel.gemsRewarded = levelMetaDatas.get(i).isGemsRewarded();
            savedGameLevel.unlocked = levelMetaDatas.get(i).isUnlocked();
            savedGame.levels.add(savedGameLevel);
        }

        savedGame.drawings = new ArrayList<SavedGameDrawing>();
        SavedGameDrawing savedGameDrawing;
        ArrayList<Drawing> drawings = game.getDrawingsManager().getDrawings();
        for (int i = 0; i < drawings.size(); i++) {
            savedGameDrawing = new SavedGameDrawing();
            savedGameDrawing.levelId = drawings.get(i).getLevelId();
            savedGameDrawing.id = drawings.get(i).getDrawingId();
            savedGameDrawing.unlocked = drawings.get(i).getState().isUnlocked();
            savedGameDrawing.placedOnTrack = drawings.get(i).getState().isPlacedOnTrack();
            savedGameDrawing.outlineReady = drawings.get(i).getState().isOutlineReady();
            savedGame.drawings.add(savedGameDrawing);
        }

        savedGame.gadgets = new ArrayList<SavedGameGadget>();
        SavedGameGadget savedGameGadget;
        List<Gadget> gadgets = game.getItemsManager().getGadgetsManager().getGadgets();
        for (int i = 0; i < gadgets.size(); i++) {
            savedGameGadget = new SavedGameGadget();
            // Gadgets are recorded by simple class name, so renaming a gadget class changes the
            // key written to new saves.
            savedGameGadget.simpleClassName = gadgets.get(i).getClass().getSimpleName();
            savedGameGadget.upgradeLevel = gadgets.get(i).getUpgradeLevel();
            savedGame.gadgets.add(savedGameGadget);
        }

        savedGame.traces = new ArrayList<SavedGameTrace>();
        SavedGameTrace savedGameTrace;
        List<Trace> traces = game.getItemsManager().getTracesManager().getTraces();
        for (int i = 0; i < traces.size(); i++) {
            savedGameTrace = new SavedGameTrace();
            // Traces use the same simple-class-name key as gadgets.
            savedGameTrace.simpleClassName = traces.get(i).getClass().getSimpleName();
            savedGameTrace.unlocked = traces.get(i).isUnlocked();
            savedGame.traces.add(savedGameTrace);
        }

        savedGame.colors = new ArrayList<SavedGameColor>();
        SavedGameColor savedGameColor;
        // The grouped palette is flattened row by row. For example, groups of two and three colors
        // give five entries, the first two from group 0; group boundaries are not stored.
        ArrayList<ArrayList<PaintColor>> colors = game.getItemsManager().getColorManager().getColors();
        for (int i = 0; i < colors.size(); i++) {
            for (int j = 0; j < colors.get(i).size(); j++) {
                savedGameColor = new SavedGameColor();
                // A color is stored as its H, S and L values plus its unlocked flag.
                savedGameColor.hInt = colors.get(i).get(j).getH();
                savedGameColor.sInt = colors.get(i).get(j).getS();
                savedGameColor.lInt = colors.get(i).get(j).getL();
                savedGameColor.unlocked = colors.get(i).get(j).isUnlocked();
                savedGame.colors.add(savedGameColor);
            }
        }

        savedGame.questCurrentValue = game.getGameState().getQuestManager().getCurrentValue();
        savedGame.questIndexCursor = game.getGameState().getQuestManager().getQuestIndexCursor();
        savedGame.questCollectedGift = game.getGameState().getQuestManager().isCollectedGift();
        savedGame.questCompleted = game.getGameState().getQuestManager().isCompleted();

        savedGame.giftCount = game.getGameState().getGiftManager().getGiftCount();
        savedGame.giftGemsCount = game.getGameState().getGiftManager().getGemsGiftCount();
        savedGame.giftNextTime = game.getGameState().getGiftManager().getNextGiftTime();
        savedGame.collectedSamsungGift = game.getGameState().getGiftManager().isCollectedSamsungGift();

        savedGame.invitedCount = game.getInvitesManager().getInvitedCount();

        savedGame.adActive = game.isAdActive();

        savedGame.tutorialCurScoreSum = game.getGameState().getTutorialManager().getCurScoreSum();
        savedGame.tutorialCurGameOverCount = game.getGameState().getTutorialManager().getCurGameOverCount();
        savedGame.tutorialCompletedFirstInfo = game.getGameState().getTutorialManager().isCompletedFirstInfo();
        savedGame.tutorialCompletedNextLevelInfo = game.getGameState().getTutorialManager().isCompletedNextLevelInfo();
        savedGame.tutorialCompletedNextUnlock = game.getGameState().getTutorialManager().isCompletedNextUnlock();
        savedGame.tutorialCompletedPlacedOnTrack = game.getGameState().getTutorialManager().isCompletedPlacedOnTrack();
        savedGame.tutorialCompletedPlayBtn = game.getGameState().getTutorialManager().isCompletedPlayBtn();
        savedGame.tutorialCompletedUnlockBtn = game.getGameState().getTutorialManager().isCompletedUnlockBtn();

        savedGame.reward4videoCountSinceLastGems = game.getGameState().getReward4VideoManager().getCountSinceLastGems();

        return savedGame;
    }

    /**
     * A null snapshot leaves everything unchanged; otherwise each manager pulls its own fields
     * from the same object.
     */
    private void refreshGameState(SavedGame savedGame) {
        if (savedGame == null)
            return;

        game.getShop().refreshFromSavedGameManager(savedGame);
        game.getGameState().getLevelsManager().refreshFromSavedGameManager(savedGame);
        game.getDrawingsManager().refreshFromSavedGameManager(savedGame);
        game.getItemsManager().getGadgetsManager().refreshFromSavedGameManager(savedGame);
        game.getItemsManager().getTracesManager().refreshFromSavedGameManager(savedGame);
        game.getItemsManager().getColorManager().refreshFromSavedGameManager(savedGame);
        game.getGameState().getGiftManager().refreshFromSavedGameManager(savedGame);
        game.getGameState().getQuestManager().refreshFromSavedGameManager(savedGame);
        game.getGameState().getTutorialManager().refreshFromSavedGameManager(savedGame);
        game.getGameState().getReward4VideoManager().refreshFromSavedGameManager(savedGame);
        game.getInvitesManager().refreshFromSavedGameManager(savedGame);
        // The game itself is refreshed after all managers.
        game.refreshFromSavedGameManager(savedGame);
    }

    /**
     * Lets callers set or clear the failure flag outside saveGame.
     */
    public void setFailedToSaveGame(boolean failedToSaveGame) {
        this.failedToSaveGame = failedToSaveGame;
    }

    public boolean isFailedToSaveGame() {
        return failedToSaveGame;
    }

    /**
     * Names come in JVM form. For example, "[[I" strips to "I", and a single-character remainder
     * after brackets is a primitive element type, so it is accepted. "[Ljava.lang.String;" strips
     * to "java.lang.String", which is then checked like a plain name.
     */
    private static boolean isSavedGameClass(String name) {
        String n = name;
        boolean isArray = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (n.length() == 1)
                return true;
            if (n.startsWith("L") && n.endsWith(";"))
                n = n.substring(1, n.length() - 1);
        }
        return n.startsWith(SAVED_GAME_PACKAGE) || SAVED_GAME_JAVA_CLASSES.contains(n);
    }

}
