/*
 * Runs the main game scene: it builds a UI stage with a menu and dialogs, loads and renders a
 * Level, and sends back actions to those dialogs. markStarted builds the stage, menu and listeners
 * and activates the level, so the level must already exist, as set by finish through a(int). Each
 * resize through a(int, int) rebuilds the game camera, HUD camera and shake. Each frame, a(float)
 * updates state, sets the viewports, draws the level with the shake offset, and then draws the
 * stage without it.
 */
package game.screen;

import app.GameConfig;
import app.OffsetInputAdapter;
import app.RacerGame;
import app.game.Level;
import app.hud.TransitionOverlay;
import app.screens.moregames.MoreGamesDialog;
import app.screen.transition.TimedScene;
import app.ui.dialog.ExitDialog;
import app.ui.menu.MainMenu;
import d.c.a.e_2;
import d.c.a.r.i_2;
import d.c.a.v.a.g_2;
import d.c.a.w.r0.a_2;

public class GameScreen extends TimedScene implements Screen {
	public CameraShake cameraShake;
	@Override public CameraShake getShake() { return cameraShake; }

	@Override public void update() {
		hud.fadeOut();
	}

	public Level level;
	public g_2 stage;
	public int viewWidth, viewHeight;

	public MainMenu mainMenu;
	public ExitDialog exitDialog;
	public TransitionOverlay hud;
	public MoreGamesDialog moreGamesDialog;

	public i_2 camera;
	public i_2 hudCamera;

	// region CTOR
	public GameScreen(RacerGame game) {
		super(game);

		game.getMusic().setGameScreen(this);
	}
	// endregion

	// region METHODS
	@Override public boolean isOpaque() {
		// Always returns true, so ScreenManager.goBack never leaves this screen. The back action
		// goes first to pending menu actions, then to closing the more-games dialog. Otherwise the
		// screen pauses and shows the exit dialog, unless dismissing that dialog succeeded.
		if (mainMenu.hasPendingActions()) {
			return true;
		}

		if (moreGamesDialog.dismiss()) {
			return true;
		}

		if (!exitDialog.dismiss()) {
			pause();
			exitDialog.showAnimated();
		}

		return true;
	}

	@Override public void markStarted() {
		super.markStarted();

		// The stage must exist before the menu and dialogs, which all receive it.
		createStage();

		mainMenu = new MainMenu(game, level, stage, this);
		exitDialog = new ExitDialog(game, stage);
		moreGamesDialog = new MoreGamesDialog(game, stage);
		hud = new TransitionOverlay(game, stage, game.getSkin());

		game.addListener(stage);
		game.addListener(level.getStage());

		// Uses level, so a level must already have been created.
		level.activate();
		e_2.g.e(game.getConfig().viewportX, game.getConfig().viewportY, game.getConfig().viewportWidth, game.getConfig().viewportHeight);

		game.getStages().getController().setStage(stage);
		game.getStages().getController().setLevel(level);
		game.getStages().getController().start();
		game.getPhysics().setGameScreen(this);
		game.getLevels().reload();
	}

	@Override public void finish() {
		super.finish();

		// Loads the level chosen in the stage selection.
		a(game.getStages().getSelection().getLevelId());
	}

	@Override public void onEnter() {
		super.onEnter();

		game.addListener(stage);
		game.addListener(level.getStage());
	}

	@Override public void onExit() {
		super.onExit();

		// Undoes the listener registration done in onEnter.
		game.removeListener(stage);
		game.removeListener(level.getStage());

		level.getStage().B();
	}

	@Override public void onResume() {
		mainMenu.onResume();
	}

	@Override public void onShown() {
		// The tracker null check runs inside the Runnable given to e_2.a.a, not before it.
		e_2.a.a(new Runnable() {
			@Override public void run() {
				if (getGame(GameScreen.this).getTracker() != null) {
					getHost(GameScreen.this).getTracker().onGameShown();
				}
			}
		});

		game.showGame();
	}

	public MainMenu getMainMenu() {
		return mainMenu;
	}

	@Override public void pause() {
		level.getStage().z();
	}

	@Override public void reset() {
		super.reset();

		// Setting level to null lets a later reset or a() skip it instead of disposing it twice.
		if (level != null) {
			level.dispose();
			level = null;
		}

		game.getStages().getSession().clear();

		mainMenu.pauseContent();
	}

	@Override public void b() {
	}

	public void drawStage() {
		stage.C().a();

		stage.t();

		stage.w();
	}

	public void refresh() {}
	// endregion

	// region STAGE
	public final void createStage() {
		stage = new OffsetInputAdapter();
		stage.a(new a_2(GameConfig.worldWidth, GameConfig.worldHeight));
		stage.C().a(e_2.b.getWidth(), e_2.b.getHeight(), true);
	}
	// endregion

	public void a(int level_id) {
		// Creates and loads the level for the given id; markStarted, resizing and the frame loop
		// all use this field.
		level = new Level(game, level_id, this);
		level.load();
	}

	@Override public void a(float elapsed) {
		// State updates come before any drawing, so the offset applied below is the same one
		// undone after the level render.
		cameraShake.update(elapsed);

		level.update(elapsed);

		mainMenu.update(elapsed);

		// The first viewport covers the full viewWidth by viewHeight window; the second restores
		// the game viewport before the level is drawn.
		e_2.g.e(0, 0, viewWidth, viewHeight);
		e_2.g.a(0, 0, 0, 1);
		e_2.g.s(16384);
		e_2.g.e(GameConfig.viewportX, GameConfig.viewportY, GameConfig.viewportWidth, GameConfig.viewportHeight);

		// Only the level render sits between applyOffset and undoOffset, so the stage drawn by
		// drawStage does not shake.
		cameraShake.applyOffset();

		game.getAssets().b(camera.f);
		game.getAssets().o();

		level.render();

		game.getAssets().l();

		cameraShake.undoOffset();

		drawStage();
	}

	@Override public void onTransitionOut() {}

	@Override public void onTransitionIn() {}

	@Override public void a(int width, int height) {
		viewWidth = width;
		viewHeight = height;

		updateHeight(height);
		GameConfig.resize(width, height);

		if (stage != null) {
			stage.C().a(width, height, true);
		}

		if (mainMenu != null) {
			mainMenu.resetPosition();
		}

		// The camera and the shake are recreated on every resize, so any shake in progress is
		// dropped; level must already be set when this runs.
		camera = new i_2(GameConfig.worldWidth, GameConfig.worldHeight);
		camera.a.c(GameConfig.worldWidth * 0.5f, GameConfig.worldHeight * 0.5f, 0);
		camera.a();

		level.setCamera(camera);

		cameraShake = new CameraShake(game, camera);

		// The HUD width keeps the world height and follows the window's aspect ratio: a 1280 by
		// 720 window with world height 480 gives 853.33.
		float ww = GameConfig.worldHeight / (float) height * width;
		hudCamera = new i_2(ww, GameConfig.worldHeight);
		hudCamera.a.c(ww * 0.5f, GameConfig.worldHeight * 0.5f, 0);
		hudCamera.a();
	}

	public final void updateHeight(int height) {

	}

	// region helpers
	private static RacerGame getHost(GameScreen $this) { return $this.game; }
	private static RacerGame getGame(GameScreen $this) { return $this.game; }
	// endregion

	@Override public void a() {
		if (level != null) {
			level.dispose();
		}
	}

	@Override public String getName() { return "game"; }
}
