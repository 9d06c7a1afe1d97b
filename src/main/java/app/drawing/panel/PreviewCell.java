/*
 * Plays a reveal for a finished drawing using a preview image and a placeholder image in a table,
 * a transition overlay and a smoke particle emitter. showThumbnail sizes and rotates the preview
 * from the drawing's texture and thumbnail, and centres a placeholder from the next level's atlas
 * over it. It then queues actions on the placeholder that refresh the levels alongside a random
 * walk. Next a Runnable fades out the overlay, starts an action on the preview, emits smoke at the
 * preview's centre and shakes the screen.
 */
package app.drawing.panel;

import app.RacerGame;
import app.racer.core.actions.GameActions;
import app.game.Level;
import app.session.particles.ParticleEmitter;
import app.hud.TransitionOverlay;
import app.level.Drawing;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.screens.DrawingScreen;

public class PreviewCell extends Table {

	public RacerGame game;
	public DrawingScreen screen;
	public Image previewImage;
	public Image placeholderImage;
	public TransitionOverlay thumbnail;
	public ParticleEmitter smokeEmitter;
	
	public PreviewCell(RacerGame game, Stage stage, DrawingScreen screen) {
		
		this.game = game;
		this.screen = screen;
		
		
		//drawing image
		previewImage = new Image();
		
		//level placeholder image
		placeholderImage = new Image();
		
		thumbnail = new TransitionOverlay(game, stage, new Skin(game.getAtlas()));
		smokeEmitter = new ParticleEmitter(game, null, null, 0);
		// The emitter is set to speed 150, gravity 0, spread 10 and fade rate 0.5; showThumbnail
		// loads its "smoke" region with 15 as the third argument.
		smokeEmitter.setSpeed(150);
		smokeEmitter.setGravity(0);
		smokeEmitter.setSpread(10F);
		smokeEmitter.setFadeRate(0.5f);
		
		d(true);
		
		b(previewImage);
		b(placeholderImage);
	}
	
	public void setSmokeRate(float rate) {
		smokeEmitter.update(rate);
	}
	
	public void stopSmoke() {
		smokeEmitter.draw();
	}

	public void dispose() {

	}
	

	public void showThumbnail(Drawing drawing, Level nextLevel, final Vector2 pos, float screenScale, float animRotation) {
		
		//setup rotating preview image of the drawing
		previewImage.a(drawing.getThumbnail().getDrawable(false));
		// Values passed are the drawing texture's size times screenScale, e.g. a 512 by 512
		// texture at 0.5 gives 256 by 256.
		previewImage.e(drawing.getTexture().getSize().x * screenScale, drawing.getTexture().getSize().y * screenScale );
		previewImage.d(animRotation);
		
		Skin levelSkin = new Skin();
		levelSkin.a(nextLevel.getAtlas());
		
		//second image, centred over the preview image
		placeholderImage.a(levelSkin.a("placeholder"));
		// The placeholder gets 70% of the preview's J() and z(); with 256 that is 179.2, and each
		// offset below is half the difference, (256 - 179.2) * 0.5 = 38.4, negated in the first
		// call and positive in the second.
		placeholderImage.e(previewImage.J() * 0.7f, previewImage.z() * 0.7f);
		placeholderImage.d(animRotation);
		placeholderImage.b(-(previewImage.J() - placeholderImage.J()) * 0.5f  ,
				   -(previewImage.z() - placeholderImage.z()) * 0.5f);
		placeholderImage.c((previewImage.J() - placeholderImage.J()) * 0.5f  ,
				   (previewImage.z() - placeholderImage.z()) * 0.5f);
	
		//make sure we start fading in
		previewImage.c(1, 1, 1, 0);
		
		smokeEmitter.load(game.getAtlas(), "smoke", 15);
		
		placeholderImage.a(Actions.a(
				Actions.a(1f),
				Actions.a(
						Actions.a(new Runnable() {
							@Override
							public void run() {
								game.getLevels().refresh();
							}
						}),
						GameActions.randomWalk(game, 1.8f, 5)
						),
				Actions.a(new Runnable() {
					@Override
					public void run() {
						thumbnail.fadeOut();
						//show preview image
						previewImage.a(Actions.a(1f));

						// The smoke position is pos plus half the preview's J() and z(), which is
						// the preview's centre when pos is its lower-left corner.
						smokeEmitter.emit(pos.x + previewImage.J() * 0.5f, pos.y + previewImage.z() * 0.5f, 0f, 1f);
						
						screen.getShake().shake(30f, 0.15f);				}
				}),
				Actions.a(0f)
		));
	}
	
}
