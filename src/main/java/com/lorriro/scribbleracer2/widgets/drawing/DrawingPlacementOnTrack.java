/*
 * Plays the reveal of a drawing placed on a race track. A level-specific placeholder appears,
 * shakes with a sound, then a flash, smoke burst and screen shake accompany the drawing appearing
 * in its place. The burst is updated and drawn through update() and draw(), so the owner must call
 * both each frame.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.effects.Burst;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.Flash;

public class DrawingPlacementOnTrack extends Table {
	private Game game;
	private DrawingScreen drawingScreen;
	private Image image;
	private Image placeholder;

	private Flash flash;
	private Burst burst;

	public DrawingPlacementOnTrack(Game game, Stage stage, DrawingScreen drawingScreen) {
		super();
		this.game = game;
		this.drawingScreen = drawingScreen;

		image = new Image();
		placeholder = new Image();

		flash = new Flash(game, stage, new Skin(game.getSharedAtlasLinear()));
		// The burst has no sprites here; revealDrawing assigns the smoke sprites before it
		// explodes.
		burst = new Burst(game, null, null, 0);
		burst.setSpeed(150f);
		burst.setDropSpeed(0);
		burst.setVariation(10f);
		burst.setFadeOutSpeed(0.5f);

		setFillParent(true);
		addActor(image);
		addActor(placeholder);
	}

	public void revealDrawing(Drawing drawing, final Level level, final Vector2 position, float scale, float rotation) {
		image.setDrawable(drawing.getDrawingCombined().getCombinedDrawable(false));
		// The image is the drawing size times scale. The placeholder is 70% of it and centred: a
		// 200×100 image gives a 140×70 placeholder at (30, 15). Its origin is the negative of that
		// offset, so it rotates about the image's corner like the image itself.
		image.setSize(drawing.getSettings().getDrawingSize().x * scale, drawing.getSettings().getDrawingSize().y * scale);
		image.setRotation(rotation);

		Skin skin = new Skin();
		skin.addRegions(level.getTextureAtlas());
		placeholder.setDrawable(skin.getDrawable("placeholder"));
		placeholder.setSize(image.getWidth() * 0.7f, image.getHeight() * 0.7f);
		placeholder.setRotation(rotation);
		placeholder.setOrigin(-(image.getWidth() - placeholder.getWidth()) * 0.5f, -(image.getHeight() - placeholder.getHeight()) * 0.5f);
		placeholder.setPosition((image.getWidth() - placeholder.getWidth()) * 0.5f, (image.getHeight() - placeholder.getHeight()) * 0.5f);

		// The image stays transparent until the flash step makes it opaque.
		image.setColor(1, 1, 1, 0);

		burst.setSprites(game.getSharedAtlasLinear(), "smoke", 15);

		// The placeholder becomes opaque, then the sound and shake run in parallel. The flash,
		// image reveal, smoke burst and screen shake follow together. The burst is centred at
		// position plus half the image size. Finally the placeholder is hidden.
		placeholder.addAction(sequence(alpha(1), parallel(run(new Runnable() {
			@Override
			public void run() {
				game.getCommonSoundEffects().playOpenSurprise();
			}
		}), ActionUtils.getShakeAction(game, 1.8f, 5)),
			run(new Runnable() {
				@Override
				public void run() {
					flash.flash();
					image.addAction(alpha(1));
					burst.explode(position.x + image.getWidth() * 0.5f, position.y + image.getHeight() * 0.5f, 0, 1);
					drawingScreen.getScreenShaker().shake(30, 0.15f);
				}
			}), alpha(0)));
	}


	public void update(float dt) {
		burst.update(dt);
	}

	public void draw() {
		burst.draw();
	}

	public void dispose() {

	}
}
