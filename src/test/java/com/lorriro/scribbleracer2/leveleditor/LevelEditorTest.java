/*
 * Drives the level editor and then the game to check that editor edits are saved to files the game
 * loads. The first test opens level 0, and going back and in again must add no drawings. It places
 * a drawing at x 300 with rotation -20, then edits the finished drawing's camera key nodes, finish
 * line and checkpoints and saves. A plain game run then reads every value back. The second test
 * enables dev mode in a local copy of the drawing meta file and enters the drawing's level. It
 * moves checkpoint 2 with keys, touches the track and presses S. It then reads the written conf
 * files directly. Actor lookups go by label text through find and by private field names through
 * GameRunner.get.
 */
package com.lorriro.scribbleracer2.leveleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.desktop.LevelEditorLauncher;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.file.DataFile;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpoint;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpointManager;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingScroller;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;
import com.lorriro.scribbleracer2.game.track.maintrack.DrawingOnSegmentSettings;
import com.lorriro.scribbleracer2.game.track.maintrack.MainTrackSegment;
import com.lorriro.scribbleracer2.leveleditor.screens.LevelEditorDrawingScreen;
import com.lorriro.scribbleracer2.leveleditor.screens.LevelEditorLevelScreen;
import com.lorriro.scribbleracer2.leveleditor.screens.LevelEditorStartScreen;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

public class LevelEditorTest {

	/**
	 * Returns the current screen as Object, since the screens' private fields are only reached by
	 * name through GameRunner.get.
	 */
	private static Object screen(Game game) {
		return game.getScreenManager().getCurrentScreen();
	}

	/**
	 * Searches the whole actor tree of the screen's private stage for a Label with exactly this
	 * text, and returns null if none matches.
	 */
	private static Actor label(Object screen, String text) throws Exception {
		return find(((Stage) GameRunner.get(screen, "stage")).getRoot(), text);
	}

	/**
	 * Depth first, so a match inside a child group wins over the group's own position. With
	 * duplicate texts, the first match in child order is returned.
	 */
	private static Actor find(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			Actor found = actor instanceof Group ? find((Group) actor, text) : null;
			if (found != null || actor instanceof Label && ((Label) actor).getText().toString().equals(text))
				return found != null ? found : actor;
		}
		return null;
	}

	/**
	 * Taps through the game's input at the actor's screen position, or fires the touch on the actor where that
	 * position lies off the test's portrait window or under the drawing screen's canvas.
	 */
	private static void tap(Actor actor, boolean fire) {
		// Aims at the actor's centre, converted to stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Copies p because stageToScreenCoordinates changes the vector it is given, and p must
		// stay in stage coordinates for the fired events.
		Vector2 s = actor.getStage().stageToScreenCoordinates(p.cpy());
		// Sends a touchDown and then a touchUp, as a full tap needs.
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStageX(p.x);
			event.setStageY(p.y);
			// In fire mode, both events go to the actor alone, carrying only stage coordinates.
			if (fire)
				actor.fire(event);
			else if (type == InputEvent.Type.touchDown)
				Gdx.input.getInputProcessor().touchDown((int) s.x, (int) s.y, 0, 0);
			else
				Gdx.input.getInputProcessor().touchUp((int) s.x, (int) s.y, 0, 0);
		}
	}

	/**
	 * A wait step that holds until the current screen is of the given type and its stage field is
	 * set, so lookups in its stage do not fail on a half-built screen.
	 */
	private static GameRunner.Step shown(Class<?> type) {
		return game -> type.isInstance(screen(game)) && GameRunner.get(screen(game), "stage") != null;
	}

	@Test
	public void editorSavesALevelAndADrawingThatTheGameReads() throws Exception {
		GameRunner.freshStart();
		// Drawing 0 of level 0, which lies on the level's first segment, is finished.
		GameRunner.seed("DRAWINGS", "OUTLINE_READY_0_0", "true");
		// Slot 0 holds the drawing index chosen in the editor, and slot 1 holds the drawing count
		// before the level screen first opens.
		int[] drawingId = new int[2];
		GameRunner.Step level0 = game -> {
			// Levels 0 to 2 must be listed and level 3 must not.
			assertNotNull(label(screen(game), "Level 2"));
			assertNull(label(screen(game), "Level 3"));
			drawingId[1] = game.getDrawingsManager().getDrawings().size();
			tap(label(screen(game), "Level 0"), false);
			return true;
		};
		// The level screen is opened, left with back and opened again through the same level0
		// step.
		GameRunner.run(LevelEditorLauncher.createLevelEditor(), 3000, shown(LevelEditorStartScreen.class), GameRunner.frames(5), level0,
				shown(LevelEditorLevelScreen.class), GameRunner.frames(5), GameRunner::back, shown(LevelEditorStartScreen.class), GameRunner.frames(5), game -> {
			// Leaving and reopening the level must not have created drawings.
			assertEquals(drawingId[1], game.getDrawingsManager().getDrawings().size());
			return level0.frame(game);
		}, shown(LevelEditorLevelScreen.class), GameRunner.frames(5), game -> {
			// Add before any drawing is picked adds nothing.
			tap(label(screen(game), "Add"), false);
			return true;
		}, GameRunner.frames(2), game -> {
			// Picks the second drawing button, then reads which drawing index that selected, for
			// the lookup in the second run.
			tap(((ButtonGroup<?>) GameRunner.get(screen(game), "drawingsBtnGroup")).getButtons().get(1), false);
			drawingId[0] = GameRunner.get(screen(game), "activeDrawingIndex");
			tap(label(screen(game), "Add"), false);
			((Slider) GameRunner.get(screen(game), "xSlider")).setValue(300);
			((Slider) GameRunner.get(screen(game), "rotationSlider")).setValue(-20);
			tap(label(screen(game), "Save"), false);
			// Edit is fired on the actor directly, as the tap helper does where a touch through
			// input would not reach it.
			tap(label(screen(game), "Edit"), true);
			return true;
		}, shown(LevelEditorDrawingScreen.class), GameRunner.frames(5), game -> {
			// This list is kept across the taps below, and the size asserts expect it to follow
			// each Gen, Add and Remove.
			List<DrawingCheckpoint> checkpoints = ((DrawingCheckpointManager) GameRunner.get(screen(game), "checkpointManager")).getDrawingCheckpoints();
			List<ShadowButton> keyNodes = GameRunner.get(screen(game), "cameraKeyNodeButtons");
			// Selects the last camera key node and removes it, then selects the first and sets its
			// x to 1200. The second run checks that x.
			tap(keyNodes.get(keyNodes.size() - 1).getButton(), true);
			tap(find(GameRunner.get(screen(game), "cameraTable"), "Remove"), true);
			tap(keyNodes.get(0).getButton(), true);
			((Slider) GameRunner.get(screen(game), "cameraKeyNodeXSlider")).setValue(1200);
			// The finish line width set here is read back as 500 from the drawing settings in the
			// second run.
			tap(label(screen(game), "Finish Line"), true);
			((Slider) GameRunner.get(screen(game), "finishLineWidthSlider")).setValue(500);
			// Gen 10 followed by Add must give 11 checkpoints, and Remove brings the count back
			// down.
			tap(label(screen(game), "Checkpoint"), true);
			tap(label(screen(game), "Gen 10"), true);
			tap(label(screen(game), "Add"), true);
			assertEquals(11, checkpoints.size());
			tap(label(screen(game), "Remove"), true);
			tap(label(screen(game), "Checkpoint 0"), true);
			tap(label(screen(game), "Add"), true);
			tap(label(screen(game), "Gen 10"), true);
			tap(label(screen(game), "Checkpoint 3"), true);
			// Save runs before the checkpoints are cleared, so the saved drawing keeps the 10
			// checkpoints the second run expects.
			tap(label(screen(game), "Save"), true);
			// Remove and the sliders do nothing once no checkpoint is left.
			for (int i = 0; i <= 10; i++)
				tap(label(screen(game), "Remove"), true);
			assertEquals(0, checkpoints.size());
			((Slider) GameRunner.get(screen(game), "checkpointDistanceSlider")).setValue(0.5f);
			return true;
		}, GameRunner.frames(30), game -> new File("levels/0/drawingMask0.png").exists());

		// A plain game run with no freshStart, so it reads what the editor wrote.
		GameRunner.run(900, GameRunner.gameScreenShown(), game -> {
			DrawingOnSegmentSettings placed = null;
			// Finds the placement of the chosen drawing on the first segment of the level by
			// drawing id.
			for (DrawingOnSegmentSettings settings : ((MainTrackSegment) GameRunner.level(game).getTrack().getSegments()[0]).getDrawingsPositions())
				if (settings.getDrawingId() == drawingId[0])
					placed = settings;
			assertEquals(300, placed.getPosition().x, 0.01f);
			assertEquals(-20, placed.getRotationOnTrack(), 0.01f);
			DrawingSettings drawing = game.getDrawingsManager().getDrawing(0, 0).getSettings();
			List<DrawingCheckpoint> checkpoints = new DrawingCheckpointManager(game, drawing).getDrawingCheckpoints();
			assertEquals(10, checkpoints.size());
			// Checkpoint 5 must carry a real rotation, and every rotation must lie within plus or
			// minus 180 degrees.
			assertNotEquals(0, checkpoints.get(5).getRotation(), 0.01f);
			for (DrawingCheckpoint checkpoint : checkpoints)
				assertTrue(Math.abs(checkpoint.getRotation()) <= 180);
			// A scroller built from the saved settings must report the first key node x set in the
			// editor.
			assertEquals(1200, new DrawingScroller(game, null, drawing).getKeyNodes()[0].x, 0.01f);
			DataFileSection finishLine = drawing.getDrawingSection().getSectionsByType("FinishLine").get(0);
			assertEquals(500f, (float) finishLine.getDataItemByName("width").getData(), 0.01f);
			return true;
		});
	}

	@Test
	public void devModeKeysMoveTheLastCheckpointTouchesMoveTheStartAndSSaves() throws Exception {
		GameRunner.freshStart();
		// Marks the tutorial steps named here as completed before the run.
		GameRunner.seed("TUTORIAL", "completedNextLevelInfo", "true", "completedFirstInfo", "true", "completedUnlockBtn", "true",
				"completedPlayBtn", "true", "completedPlacedOnTrack", "true", "completedNextUnlock", "true");
		// Copies the bundled meta file into the local levels folder, inserting a devMode line
		// before the line that starts with String name. Because of this, the game reads the
		// changed copy.
		new File("levels/0").mkdirs();
		String meta = new String(LevelEditorTest.class.getResourceAsStream("/levels/0/drawing0Meta.conf").readAllBytes());
		Files.write(new File("levels/0/drawing0Meta.conf").toPath(), meta.replace("String name", "Boolean devMode = true\nString name").getBytes());
		// Holds the x, y and rotation of checkpoint 2 as loaded, before any key is pressed.
		float[] start = new float[3];
		GameRunner.run(6000, GameRunner.gameScreenShown(), GameRunner.frames(60), game -> {
			// Taps the drawings button through the input processor at its screen position, then
			// waits for the drawing screen and its UI.
			tap(GameRunner.get(GameRunner.ui(game), "drawingsBtn"), false);
			return true;
		}, game -> screen(game) instanceof DrawingScreen && ((DrawingScreen) screen(game)).getUI() != null, GameRunner.frames(90), game -> {
			((Button) GameRunner.get(((DrawingScreen) screen(game)).getUI().getDrawingUI(), "playBtn")).fire(new ChangeListener.ChangeEvent());
			return true;
		}, game -> ((DrawingScreen) screen(game)).getState() == DrawingScreen.State.LEVEL, game -> {
			DrawingCheckpointManager manager = ((DrawingTrack) ((DrawingScreen) screen(game)).level.getTrack()).getCheckpointManager();
			DrawingCheckpoint checkpoint = manager.getDrawingCheckpoints().get(2);
			start[0] = checkpoint.getPosition().x;
			start[1] = checkpoint.getPosition().y;
			start[2] = checkpoint.getRotation();
			InputProcessor input = Gdx.input.getInputProcessor();
			// NUM_2 must make checkpoint 2 the manager's last checkpoint, which the keys below
			// then move.
			input.keyDown(Keys.NUM_2);
			assertEquals(checkpoint, manager.getLastCheckpoint());
			// CONTROL_LEFT is held only across DOWN and Q. The asserts after the run expect these
			// keys together to leave checkpoint 2 at x + 1, y - 10 and rotation + 9.
			input.keyDown(Keys.RIGHT);
			input.keyDown(Keys.CONTROL_LEFT);
			input.keyDown(Keys.DOWN);
			input.keyDown(Keys.Q);
			input.keyUp(Keys.CONTROL_LEFT);
			input.keyDown(Keys.A);
			// A touch at screen point (270, 480) is what must move the starting position. S then
			// writes both files.
			input.touchDown(270, 480, 0, 0);
			input.touchUp(270, 480, 0, 0);
			input.keyDown(Keys.S);
			return true;
		});
		// Reads checkpoint 2 back from the local drawing conf after the run has ended.
		DataFileSection saved = new DataFile(new FileInputStream("levels/0/drawing0.conf")).getSectionsByType("Drawing").get(0)
				.getSectionByType("Checkpoints").getSectionsByType("Checkpoint").get(2);
		assertEquals(new Vector2(start[0] + 1, start[1] - 10), saved.getDataItemByName("position").getData());
		assertEquals(start[2] + 9, (float) saved.getDataItemByName("rotation").getData(), 0.01f);
		DataFileSection settings = new DataFile(new FileInputStream("levels/0/drawing0Meta.conf")).getSectionsByType("Drawing").get(0)
				.getSectionByType("Settings");
		assertEquals(true, settings.getDataItemByName("devMode").getData());
		// Only checks that the stored starting position differs from this fixed vector, meaning
		// the touch moved it.
		assertNotEquals(new Vector2(548.2f, 1418.73f), settings.getDataItemByName("startingPos").getData());
	}
}
