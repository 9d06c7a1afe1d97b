/*
 * Shared base for the game's modal pop-up dialogs. It stacks a full-screen grey backdrop under a
 * full-screen container that holds the actual panel, `dialog`. Subclasses fill `dialog` with their
 * widgets and style their buttons with `skin` and `textButtonStyle`. `show()` adds the dialog to
 * the stage and slides the container in. `hide()` slides it back out and removes it from the stage
 * when the animation ends. `active` goes true on show and false the moment hiding starts, while
 * `showing` stays true until the removal runs, so the two differ during the slide-out.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

public class Dialog extends Table {

	/**
	 * True from `show()` until `hide()` starts; `cancel()` and the key and mouse listeners only
	 * act while it is set.
	 */
	protected boolean active = false;
	/**
	 * Stays true through the slide-out animation and is cleared only after the actor has been
	 * removed from the stage.
	 */
	protected boolean showing = false;

	/**
	 * Resting y of the container after it slides in; 0 places it where the fill-parent layout puts
	 * it.
	 */
	protected float offsetY = 0f;

	protected Game game;
	private Stage stage;
	protected Skin skin;
	protected TextButton.TextButtonStyle textButtonStyle;
	protected Table greyBG;
	protected Table container;
	protected Table dialog;

	public Dialog(Game game, Stage stage) {
		this.stage = stage;

		this.game = game;

		skin = new Skin();
		skin.addRegions(game.getSharedAtlasLinear());

		textButtonStyle = new TextButton.TextButtonStyle(skin.getDrawable("btnUp"), skin.getDrawable("btnDown"), null, game.getFontManager().getFont("standardLarge").getBitMapFont());

		textButtonStyle.disabled = skin.getDrawable("btnDisabled");
		textButtonStyle.fontColor = game.getFontManager().getFont("standardLarge").getColor();

		// Semi-transparent background that covers the whole screen behind the dialog
		greyBG = new Table();
		greyBG.setBackground(skin.getDrawable("greyalpha"));
		// Starts fully transparent; `show()` fades it in.
		greyBG.setColor(1, 1, 1, 0);
		greyBG.setFillParent(true);

		container = new Table();
		container.setFillParent(true);
		// Transform is enabled so the container's origin and moves apply to the panel as a whole.
		container.setTransform(true);

		dialog = new Table();
		// The panel is as wide as the game area; its height comes from whatever subclasses add to
		// it.
		container.add(dialog).prefWidth(Configuration.GAME_WIDTH);

		addActor(greyBG);
		addActor(container);
		setFillParent(true);

		// Makes the dialog modal: the backdrop catches taps outside the panel, and both actors
		// swallow input while the dialog is active.
		makeModal();
	}

	private void makeModal() {
		// A tap or scroll anywhere on the backdrop, which lies outside the panel, cancels the
		// dialog. Mouse moves and key events are reported as handled only while `active` is set,
		// so they do not reach actors behind the dialog.
		greyBG.setTouchable(Touchable.enabled);
		// Making the panel itself touchable means taps on its empty areas land on it rather than
		// on the backdrop, so they don't cancel the dialog.
		dialog.setTouchable(Touchable.enabled);

		greyBG.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				cancel();
				return true;
			}

			@Override
			public boolean mouseMoved(InputEvent event, float x, float y) {
				return active;
			}

			@Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
				cancel();
				return true;
			}

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return active;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				return active;
			}

			@Override
			public boolean keyTyped(InputEvent event, char character) {
				return active;
			}
		});

		dialog.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public boolean mouseMoved(InputEvent event, float x, float y) {
				return active;
			}

			@Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
				return true;
			}

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return active;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				return active;
			}

			@Override
			public boolean keyTyped(InputEvent event, char character) {
				return active;
			}
		});
	}

	public void show() {
		showing = true;
		active = true;
		stage.addActor(this);
		// Validating first lays out the panel, so that `dialog.getHeight()` below holds its real
		// height.
		validate();
		container.setOrigin(container.getWidth() * .5f, container.getHeight() * .5f);
		// Starts the container offset upward by half of the screen height plus the panel height,
		// then slides it to `offsetY` in 0.15s. Clearing its actions first stops a slide-out that
		// is still running.
		container.setPosition(0, (Configuration.FULL_GAME_HEIGHT + dialog.getHeight()) * .5f);
		container.clearActions();
		container.addAction(Actions.moveTo(0, offsetY, .15f, Interpolation.circleOut));

		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(1, .15f));
		greyBG.setTouchable(Touchable.enabled);
	}

	public void hide() {
		// Cleared at once, so a second `cancel()` during the slide-out does nothing.
		active = false;

		validate();
		container.clearActions();
		// Slides back to the same start position used by `show()`, then removes the dialog from
		// the stage and only then clears `showing`.
		container.addAction(Actions.sequence(Actions.moveTo(0, (Configuration.FULL_GAME_HEIGHT + dialog.getHeight()) * .5f, .15f, Interpolation.circleIn), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
				showing = false;
			}
		})));
		greyBG.clearActions();
		greyBG.addAction(Actions.alpha(0, .25f));
		// Taps pass through the backdrop while it fades out over 0.25s.
		greyBG.setTouchable(Touchable.disabled);
	}

	/**
	 * Returns true only if the dialog was active and has now started hiding; otherwise it returns
	 * false and does nothing.
	 */
	public boolean cancel() {
		boolean handled = false;

		if (active) {
			hide();
			handled = true;
		}

		return handled;
	}

	public boolean isShowing() {
		return showing;
	}
}
