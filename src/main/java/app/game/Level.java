/*
 * Loads one race level, either a built-in level by id or one built from a Drawing, and ties
 * together its track panel, object groups, input, settings and assets. loadLevel picks load or
 * loadDrawing. Both parse "levels/<id>/main/level.conf", build the panel and its object groups,
 * and queue the track atlas; loadLevel also queues the music. start later fetches those assets
 * under the same paths, so loading must come first. Each frame, update moves input, panel, timers
 * and off-track checks forward, and render draws the track layer, gadgets and HUD; dispose
 * releases the panel and unloads the atlas and music.
 */
package app.game;

import app.RacerGame;
import app.audio.MusicTrack;
import app.data.DataFile;
import app.data.DataSection;
import app.data.DataValue;
import app.game.physics.Panel;
import app.track.mask.TrackVariantGroup;
import app.screen.game.race.RaceState;
import app.game.track.ObjectGroup;
import app.track.checkpoint.CheckpointManager;
import app.track.pickup.GemManager;
import app.track.pickup.PickupManager;
import app.game.track.start.StartSign;
import app.game.track.start.StartSignHolder;
import app.level.Drawing;
import game.screen.Screen;
import app.game.state.LevelProgress;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.game.gadgets.Offroad;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.List;

public class Level {

	/**
	 * Fetched from the asset manager in start, so it stays null until then.
	 */
	public TextureAtlas atlas;

	/**
	 * Skin built over the atlas in start.
	 */
	public Skin stage;

	/**
	 * Null for built-in levels. When set, loadLevel takes the drawing path, and rewards and the
	 * speed-bonus timer are skipped.
	 */
	public Drawing drawing = null;

	/**
	 * Only set by the id constructor; the drawing constructor leaves it null, so progress-based
	 * rewards run only when hasDrawing is false.
	 */
	public LevelProgress progress;
	/**
	 * Set from outside through setBackground; LevelInput passes each touch point through its b
	 * call before storing the touch start.
	 */
	public d.c.a.r.a_2 background;

	public LevelSettings settings;

	public Panel panel;

	public int levelId;
	public DataFile dataFile = null;
	public DataSection levelSection;
	public RacerGame game;
	public StartSign startSign;

	public StartSignHolder startSignHolder;

	public LevelInput input;

	public String atlasPath;

	public Screen screen;

	/**
	 * Value given to the last start call; stop passes false.
	 */
	public boolean restarted = false;


	/**
	 * Built-in level constructor: progress is looked up by levelId in the game's stage list.
	 * drawing stays null, so the LevelInput created here sees hasDrawing as false.
	 */
	public Level(RacerGame game, int levelId, Screen screen) {
		this.game = game;
		this.screen = screen;
		this.levelId = levelId;
		this.drawing = null;
		this.input = new LevelInput(game, this);
		this.progress = game.getStages().getLevelProgresses().get(levelId);
	}

	/**
	 * Frees the panel and the track atlas; the music asset is unloaded separately in dispose.
	 */
	public final void releaseLevel() {
		panel.dispose();
		game.unloadAsset(atlasPath);

	}

	public void setBackground(d.c.a.r.a_2 background) {
		this.background = background;
	}

	public final void load(String filePath) {
		dataFile = null;
		try {
			dataFile = new DataFile(filePath);
		} catch (Exception e1) {
			// The catch runs a call with the template name and the path, then builds the DataFile
			// again; a second failure propagates out of load.
			d.c.a.e_2.e.b("levelTemplate.conf").a(d.c.a.e_2.e.c(filePath));
			dataFile = new DataFile(filePath);
		}
		// Only the first Level section and its first Settings child are used.
		levelSection = (DataSection) dataFile.getSections("Level").get(0);

		List<DataSection> settings = levelSection.getChildren("Settings");

		this.settings = new LevelSettings(settings.get(0));

		// Built-in levels use a TrackVariantGroup panel, which getStartPosition, getTrackScale and
		// getRotation depend on.
		panel = new TrackVariantGroup(game, this);

		// For example, level 3 gives "levels/3/main/packtrack.atlas".
		atlasPath = "levels/" + levelId + "/main/packtrack.atlas";
		startSignHolder = new StartSignHolder(game, this);

		// Groups are added in the order pickups, gems, start sign; createTrackObjects appends
		// level-specific groups after them.
		panel.getObjectGroups().add(
				new PickupManager(game, this));
		panel.getObjectGroups().add(new GemManager(game, this));
		panel.getObjectGroups().add(startSignHolder);

		game.getAssetManager().load(atlasPath, TextureAtlas.class);

		// The race is pointed at this level before the generators are built.
		game.getRace().setLevel(this);
		if (levelSection != null) {
			createTrackObjects();
		}

	}

	public d.c.a.r.a_2 getBackground() {
		return background;
	}

	public Drawing getDrawing() {
		return this.drawing;
	}

	public DataSection getLevelSection() {
		return levelSection;
	}

	public int getLevelId() {
		return levelId;
	}

	public LevelProgress getProgress() {
		return progress;
	}

	public LevelSettings getSettings() {
		return settings;
	}

	public LevelInput getInput() {
		return input;
	}

	public Skin getStage() {
		return stage;
	}

	public StartSign getStartSign() {
		return startSign;
	}

	public StartSignHolder getStartSignHolder() {
		return startSignHolder;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	public Panel getPanel() {
		return this.panel;
	}

	/**
	 * Runs the full start sequence with restarted set to false.
	 */
	public void stop() {
		start(false);
	}

	public boolean hasDrawing() {
		return drawing != null;
	}

	public boolean isRestarted() {
		return restarted;
	}

	public void loadLevel() {
		if (drawing == null) {
			// Both branches read the same config path; the drawing branch takes its settings from
			// the drawing instead.
			load("levels/" + levelId + "/main/level.conf");
		} else {
			loadDrawing("levels/" + levelId + "/main/level.conf");
		}

		// Queued here and fetched in start under the same path.
		game.getAssetManager().load("levels/" + levelId + "/music.ogg",
				d.c.a.o.a_2.class);

	}

	public void pause() {
		panel.pause();
	}

	public void reload() {
		panel.reload();
	}

	public void stopMusic() {
		game.getMusicPlayer().stop(music);
	}

	public void reset() {
		// The race's current effect is reset before the panel.
		game.getRace().getEffects().getCurrent().reset();
		panel.reset();

	}

	public void act() {
		// Needs a prior load or loadDrawing, since dataFile is null until then.
		dataFile.refresh();
	}

	public void show() {
		panel.show();
		
		
	}

	public void hide() {
		panel.hide();
		
	}

	/**
	 * Created anew on each start, then stopped and cleared in dispose.
	 */
	public MusicTrack music;

	public void dispose() {
		releaseLevel();
		if (this.music != null) {
			this.music.stop();
			this.music = null;
		}
		game.unloadAsset("levels/" + levelId + "/music.ogg");

	}

	public final void loadDrawing(String filePath) {
		dataFile = null;
		String textColor;
		try {
			dataFile = new DataFile(filePath);
			d.c.a.e_2.a.b("Debug", "load mainfile: " + filePath);
		} catch (Exception e1) {
			d.c.a.e_2.e.b("levelTemplate.conf").a(d.c.a.e_2.e.c(filePath));
			dataFile = new DataFile(filePath);
		}

	
		levelSection = (DataSection) dataFile.getSections("Level").get(0);

		List<DataSection> settings = levelSection.getChildren("Settings");
		// When the file's Settings lack textColor, "ffffffff" is used. The value is added to the
		// drawing's own settings, which then feed LevelSettings, so the reward values come from
		// the drawing, not the file.
		if (settings.get(0).findValue("textColor") != null) {
			textColor = (String) settings.get(0).findValue("textColor")
					.getValue();
		} else
			textColor = "ffffffff";
		drawing.getInfo().getSettings().getValues()
				.add(new DataValue("textColor", textColor, String.class));

		this.settings = new LevelSettings(drawing.getInfo().getSettings());

		// Drawings use a RaceState panel, whose track path is built right away, before any object
		// group is attached.
		panel = new RaceState(game, this, drawing);
		((RaceState) panel).getTrackPath().build();

		// Uses the drawing's level id, which the drawing constructor also copied into levelId.
		atlasPath = "levels/" + drawing.getLevelId() + "/main/packtrack.atlas";
		startSignHolder = new StartSignHolder(game, this);

		// The checkpoint group wraps the RaceState's own checkpoint manager and comes first, ahead
		// of pickups, gems and the start sign.
		panel.getObjectGroups().add(
				new CheckpointManager(game, this, ((RaceState) panel)
						.getCheckpointManager()));

		panel.getObjectGroups().add(
				new PickupManager(game, this));
		panel.getObjectGroups().add(new GemManager(game, this));
		panel.getObjectGroups().add(startSignHolder);

		game.getAssetManager().load(atlasPath, TextureAtlas.class);
		game.getRace().setLevel(this);
		if (levelSection != null) {
			createTrackObjects();
		}

	}

	public Vector2 getStartPosition(Drawing drawing2) {

		// Only TrackVariantGroup panels can resolve a start position; drawing levels get null.
		if (panel instanceof TrackVariantGroup) {
			return ((TrackVariantGroup)panel).resolvePosition(drawing2);
		}
		return null;
	}

	public Level(RacerGame game, Drawing drawing, Screen screen) {
		this.game = game;
		this.screen = screen;
		this.levelId = drawing.getLevelId();
		// drawing must be set before LevelInput is built, because its constructor checks
		// hasDrawing and the drawing's debug flag.
		this.drawing = drawing;
		this.input = new LevelInput(game, this);

	}

	public void render() {
		panel.prepareFrame();

		game.getRace().getEffects().getCurrent().draw();

		// The track layer and the HUD each get their own begin/end pair on the renderer, with
		// gadgets drawn between them, so the HUD is drawn last.
		game.getRenderer().begin();
		game.getRenderer().draw(panel.getTrackLayer());
		game.getRenderer().end();
		game.getRace().getGadgets().draw();
		game.getRenderer().begin();
		game.getRenderer().getHud().draw();
		game.getRenderer().end();

	}

	// Creates the level-specific object generators named in the level file via reflection.
	public final void createTrackObjects() {
		// Only the first TrackObjectGenerators section is read. Each TrackObjectGenerator child
		// names a class by its className value, which is resolved under a fixed package prefix.
		List<DataSection> trackobjectGenerators = levelSection
				.getChildren("TrackObjectGenerators");

		if (trackobjectGenerators.size() > 0) {
			List<DataSection> trackObjectGenerators = trackobjectGenerators
					.get(0).getChildren("TrackObjectGenerator");

			for (int i = 0; i < trackObjectGenerators.size(); i++) {
				try {
					Constructor[] constructors = Class.forName(
							"com.lorriro.scribbleracer2.game.trackobjects.levelspecials."
									+ (String) trackObjectGenerators.get(i)
											.findValue("className").getValue())
							.getDeclaredConstructors();

					Constructor mc = null;
					// Stops at the first constructor taking (RacerGame, Level, DataSection). If
					// none matches, mc is left at the last one tried, and the mismatched
					// newInstance throws into the catch.
					for (int j = 0; j < constructors.length; j++) {
						mc = constructors[j];
						Type[] types = mc.getGenericParameterTypes();
						if (types.length == 3
								&& types[0].equals(RacerGame.class)
								&& types[1].equals(Level.class)
								&& (types[2].equals(DataSection.class))) {
							break;
						}
					}

					// Allows non-public constructors to be invoked.
					mc.setAccessible(true);

					panel.getObjectGroups().add(
							(ObjectGroup) mc.newInstance(game, this,
									trackObjectGenerators.get(i)));
				} catch (Exception e) {
					// A failing generator is logged and skipped, and the loop continues with the
					// next one.
					d.c.a.e_2.a.b("Debug", "exception: " + e.getMessage());
				}

			}
		}

	}

	


	public float getTrackScale(Drawing drawing2) {
		// Returns 0 for drawing-based panels; getRotation does the same.
		if (panel instanceof TrackVariantGroup) {
			return ((TrackVariantGroup) panel).getTrackScale(drawing2);
		}
		return 0;
	}

	public void start(boolean restarted) {
		this.restarted  = restarted;
		// Reads the assets queued by loadLevel and assumes they are loaded.
		this.atlas = game.getAssetManager().get(atlasPath, TextureAtlas.class);
		stage = new Skin(atlas);
		this.music = new MusicTrack();
		// The listener is the music queued in loadLevel; fade level 0.25 and max volume 0.2 are
		// set on every start.
		music.setListener(game.getAssetManager().get(
				"levels/" + levelId + "/music.ogg", d.c.a.o.a_2.class));
		music.setFadeLevel(0.25f);
		music.setMaxVolume(0.2f);
		// For built-in levels this applies any pending score reward before the panel starts.
		input.onStart();

		panel.start();

		// The start sign is read after panel.start and before reset.
		startSign = startSignHolder.getStartSign();
		reset();
	}

	public void update(float delta) {

		// Input runs first, so the panel and head start see this frame's touch.
		input.updateInput(delta);

		panel.update(delta);

		getInput().getHeadStart().update(delta, this);

		if (!hasDrawing()) {
			// The speed-bonus timer runs only for built-in levels.
			getInput().getLevelTimer().update(delta);
		}

		if (!input.isSaveMePending()) {
			// A held touch off the track during a run counts as a safe crash with pause; otherwise
			// the Offroad gadget is set back on-road every frame.
			if (input.isReady() && input.isHeld()
					&& !panel.isOnTrack(input.getTouchWorld().x, input.getTouchWorld().y)) {
				input.crash(true, true);
			} else {

				((Offroad) game.getRace().getGadgets().get(Offroad.class)).setOnroad();
			}

			if (input.canSteer()) {

				// Distance comes from the view's vertical offset. For example, an offset of -30
				// with multiplier 1 advances by 2.
				input.advance(-panel.getView().getOffsetY() / 15f
						* (input.getHeadStart().getSpeedMultiplier()));
			}

		}

		game.getRace().getEffects().getCurrent().update(delta);

		game.getRace().getGadgets().update(delta, input.getWorldTouch());

	}

	public void resize(float width, float height) {
		// No-op when the level was built with a null screen; LevelInput.crash calls this.
		if(this.screen != null)
		screen.getStageView().resize(width, height);

	}

	public float getRotation(Drawing drawing2) {
		if (panel instanceof TrackVariantGroup) {
			return ((TrackVariantGroup) panel).getRotation(drawing2);
		}
		return 0;
	}

	
}
