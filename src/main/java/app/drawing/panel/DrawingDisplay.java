/*
 * Shows one Drawing inside an ItemCard, either as its real thumbnail with a likes label and a
 * track preview, or as a grey overlay with a centred lock image. setDrawing switches between
 * drawings: it commits the old drawing's canvas, disposes its thumbnail and texture and
 * unregisters this listener before registering on the new one. showPaint and enableEditing move
 * between the thumbnail view and the live canvas through attachEditor and resetPreview. While a
 * playable drawing with a canvas is set, hit tests go to that canvas instead of the card.
 */
package app.drawing.panel;

import app.RacerGame;
import app.racer.core.actions.GameActions;
import app.hud.ItemCard;
import app.level.Drawing;
import app.level.DrawingListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class DrawingDisplay extends ItemCard implements DrawingListener {

	public RacerGame game;
	/**
	 * Null until setDrawing runs; hidePaintUI, refreshPreview, attachEditor and resetPreview use
	 * it without a null check, so they need a drawing already set.
	 */
	public Drawing drawing;
	public Image lockedImage;
	public Image drawingImage;
	public LikesLabel levelInfo;
	public TrackPreview paintPanel;
	public Texture bgTexture;
	public Skin skin;
	

	public DrawingDisplay(RacerGame game, DrawingMenu drawingMenu, final Skin skin, d.c.a.v.a.j.g_2 bg, float width, float height) {
		super(skin, null, bg, width, height);
		this.game = game;
		this.skin = skin;
		
		lockedImage = new Image();
		drawingImage = new Image();
		
		// The thumbnail and the card both get 900 by 900, the track preview is built with the same
		// 900 by 900, and the likes label is placed against the same 900 below.
		drawingImage.e(900, 900);
		e(900, 900);
		
		levelInfo = new LikesLabel(game, skin);
		paintPanel = new TrackPreview(game, drawingMenu, 900, 900);
		paintPanel.b(false);
		contentTable.e(true);
		
		addContent(drawingImage);
		addContent(lockedImage);
		addContent(levelInfo);
		addContent(paintPanel);

	}
	
	/**
	 * Passing the drawing that is already set skips the cleanup, so its thumbnail and texture stay
	 * alive; a different drawing first has its canvas committed and its thumbnail and texture
	 * disposed.
	 */
	public void setDrawing(Drawing d) {		
		
		//if we already had a drawing set, clean up
		if (drawing != null && drawing != d) {
			if (drawing.getCanvas() != null) {
				drawing.getCanvas().commit();
			}
			drawing.getThumbnail().dispose();
			drawing.getTexture().dispose();
			drawing.removeListener(this);
		}
		
		if(bgTexture != null)
			bgTexture.a();
		
		
		drawing = d;

		// The background entry is picked by the drawing's index, so the drawing with index 3 uses
		// the skin entry "bgDrawing3".
		a(skin.a("bgDrawing" + d.getIndex()));
		paintPanel.setTrack(d);
		
		// Both flags must hold to show the real thumbnail; this branch also positions the canvas
		// without a null check, so a playable drawing here needs a canvas.
		if (drawing.getStatus().isUnlocked() && drawing.getStatus().isPlayable()) {

			
			drawingImage.a(drawing.getThumbnail().getDrawable(false));
			
			// Registering lets the drawing call refreshPreview on this card; hidePaintUI and the
			// cleanup at the top of this method remove it again.
			drawing.addListener(this);

			paintPanel.show();
			addContent(paintPanel);
			
			//position canvas/thumbnail overlay correctly
			drawing.getCanvas().e(drawingImage.J(), drawingImage.z());
			drawing.getCanvas().c(drawingImage.K(), drawingImage.L());
			
			levelInfo.e(drawing.getStatus().getLikes());
			// x is 900 minus the label's J() minus a 30 margin, so with a J() of 200 the label
			// lands at 900 - 200 - 30 = 670, and y is fixed at 20.
			levelInfo.c(900 - levelInfo.J() - 30, 20);
			levelInfo.b(true);
			lockedImage.b(false); //hide lock image

			paintPanel.b(true);
			
		} else {
			drawingImage.b(true);
			levelInfo.b(false);
			lockedImage.b(true);
			paintPanel.b(false);
			
			// A drawing that is not unlocked gets the level-lock image; one that is unlocked but
			// not playable gets the drawing-lock image; both use the greyalpha fill.
			if (!drawing.getStatus().isUnlocked()) {
				drawingImage.a(skin.a("greyalpha"));
				lockedImage.a(skin.a("lockedLevelDrawing"));
			} else {
				drawingImage.a(skin.a("greyalpha"));
				lockedImage.a(skin.a("lockedDrawing"));
			}

			lockedImage.e(lockedImage.U().b(), lockedImage.U().a());
			// Each offset is half the difference between the two images' J() and z() values, e.g.
			// (900 - 300) * 0.5 = 300 when the lock image's value is 300.
			lockedImage.c((drawingImage.J() - lockedImage.J()) * 0.5f, (drawingImage.z() - lockedImage.z()) * 0.5f);
		}
		

	}
	
	/**
	 * Starts an edit on the drawing's canvas with the given background color, with the canvas
	 * added in place of the thumbnail and set to receive touches; with no drawing set it only logs
	 * an error.
	 */
	public void showPaint(Color bgColor) {
		levelInfo.a(Actions.d(0.1f));
		paintPanel.b(false);
		if (drawing != null) {
			//put the canvas in place of the thumbnail
			attachEditor();
			
			drawing.getCanvas().beginEdit(bgColor);	
			drawing.getCanvas().a(Touchable.enabled);
		} else
			game.getAnalytics().logError("drawing == null in DrawingDisplay.showPaintUI()");
	}
	
	public Drawing getDrawing() {
		return drawing;
	}
	
	/**
	 * Reverses showPaint: it shows the thumbnail again, commits the canvas, ends the edit and sets
	 * the canvas to Touchable.disabled so it stops taking touches.
	 */
	public void enableEditing() {
		levelInfo.a(Actions.c(0.1f));
		paintPanel.b(true);
		if (drawing != null) {
			if (drawing.getCanvas() != null) {
				resetPreview();
				
				drawing.getCanvas().endEditing();
				drawing.getCanvas().a(Touchable.disabled);
			}
		}
	}
	
	/**
	 * Needs a drawing with a canvas; showPaint calls it only after its own null check.
	 */
	public final void attachEditor() {
		drawingImage.b(false); //hide thumbnail
		addContent(drawing.getCanvas());
	}
	
	/**
	 * Same precondition as attachEditor; enableEditing calls it only when the drawing and its
	 * canvas are both non-null.
	 */
	public final void resetPreview() {
		drawingImage.b(true); //show thumbnail again

		drawing.getCanvas().commit();
	}
	
	/**
	 * Pairs with the addListener call in setDrawing, so refreshPreview calls stop once the paint
	 * UI is hidden.
	 */
	public void hidePaintUI() {
		paintPanel.S();
		drawing.removeListener(this);
	}

	@Override
	public void refreshPreview() {
		drawingImage.a(drawing.getThumbnail().getDrawable(true));
	}

	/**
	 * Moves the card into the same drawing-locked look as the unlocked-but-unplayable branch of
	 * setDrawing, then queues an action that refreshes the game's levels and runs
	 * GameActions.randomWalk with 1.6 and 5.
	 */
	public void lockWithAnimation() {
		
		if(drawing != null && drawing.getCanvas() != null)
			drawing.getCanvas().commit();

		if(bgTexture != null)
			bgTexture.a();
				
		levelInfo.b(false);
			
		lockedImage.b(true);
		paintPanel.b(false);

		drawingImage.b(true);

		drawingImage.a(skin.a("greyalpha"));
		lockedImage.a(skin.a("lockedDrawing"));
		
		lockedImage.e(lockedImage.U().b(), lockedImage.U().a());
		lockedImage.c((drawingImage.J() - lockedImage.J()) * 0.5f   ,
					   (drawingImage.z() - lockedImage.z()) * 0.5f);

		a(Actions.b(Actions.b(0.2f),
				Actions.a(
					Actions.a(new Runnable() {
						@Override
						public void run() {
							game.getLevels().refresh();
						}
					}),
					GameActions.randomWalk(game, 1.6f, 5),
					Actions.c(0.85f, 0.85f, 1.6f)
		)));
	}

	/**
	 * setDrawing runs inside the queued Runnable, so the switch happens when that action is
	 * reached and not at call time; the parameter shadows the field and is the drawing the
	 * Runnable captures.
	 */
	public void showDrawing(final Drawing drawing) {
		
		t();
		
		final float duration = 0.2f;
		a(
			Actions.b(
				Actions.a(new Runnable() {
					@Override
					public void run() {
						setDrawing(drawing);
					}
				}),
				Actions.c(1, 1, duration, Interpolation.m)
		));
	}
	
	@Override
	public Actor a(float x, float y, boolean touchable) {
		if (drawing != null && drawing.getStatus().isPlayable() && drawing.getCanvas() != null) {
				return drawing.getCanvas().a(x, y, touchable);
		} else {
			return super.a(x, y, touchable);
		}
	}
	


}
