/*
 * Square button that shows a drawing's thumbnail, or a lock image when the drawing or its level is
 * locked, and scrolls the chooser to itself when changed. updateImage() loads the thumbnail lazily
 * and registers for canvas updates so onDrawingCanvasUpdate() can refresh it; unloadImage() undoes
 * both and disposes the thumbnail. startUnlock() and finishUnlock() shake and shrink it, then swap
 * in the real image and spring back.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingCanvasUpdateListener;
import com.lorriro.scribbleracer2.widgets.FrameWithShadowButton;

public class DrawingThumbWidget extends FrameWithShadowButton implements DrawingCanvasUpdateListener {
    private Game game;
    private Skin skin;
    private Image image;
    
    private Drawing drawing;
    
    private DrawingScreenUI drawingScreenUI;
    
    public final static int THUMB_WIDTH=190;
    public final static int THUMB_HEIGHT=190;
	
    public DrawingThumbWidget(Game game,Skin skin,Drawing drawing,DrawingChooser drawingChooser,DrawingScreenUI drawingScreenUI) {
    	// The background drawable is chosen by the drawing's level id.
    	super(game,skin,null,skin.getDrawable("bgThumb"+drawing.getLevelId()),false);
    	
    	this.drawing=drawing;
    	this.skin=skin;
    	this.game=game;
    	this.drawingScreenUI=drawingScreenUI;
    	
    	image=new Image();
    	image.setSize(THUMB_WIDTH,THUMB_HEIGHT);
    	addToButton(image);

    	setSize(THUMB_WIDTH,THUMB_HEIGHT);
    	
    	addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event,Actor actor) {
				drawingChooser.scrollToDrawingThumb(DrawingThumbWidget.this);
			}
		});
    }
    
    public Drawing getDrawing() {
    	return drawing;
    }
    
    /**
     * Does nothing unless forced or the image is empty. Returns false only when an unlocked
     * drawing's thumbnail drawable is null; lock images always succeed.
     */
    public boolean updateImage(boolean force) {
    	boolean success=true;
    	
    	if (force || image.getDrawable()==null) {
    		// The real thumbnail is shown only when the level and the drawing are both unlocked
    		// and no unlock is running. Otherwise the level lock takes precedence over the drawing
    		// lock.
    		if (drawing.getState().isLevelUnlocked() && drawing.getState().isUnlocked() && !drawing.getState().isUnlocking()) {
    			Drawable drawable=drawing.getDrawingThumb().getThumbDrawable(false);
    			image.setDrawable(drawable);
    			
    			if (drawable!=null) {
    				drawing.addUpdateListener(this);
    			} else {
    				success=false;
    			}
    		} else {
    			if (!drawing.getState().isLevelUnlocked()) {
    				image.setDrawable(skin.getDrawable("lockedLevelDrawingThumb"));
    			} else {
    				image.setDrawable(skin.getDrawable("lockedDrawingThumb"));
    			}
    		}
    	}
    	
    	return success;
    }
    
    public void startUnlock() {
    	// After 0.5 s it shakes and shrinks to 0.75 together over 1.6 s.
    	addAction(Actions.sequence(Actions.delay(0.5f),Actions.parallel(ActionUtils.getShakeAction(game,1.6f,5),Actions.scaleTo(0.75f,0.75f,1.6f))));
    }
    
    public void finishUnlock() {
    	// Stops any unfinished unlock animation, forces the image refresh so the lock image is
    	// replaced, then springs back to full size in 0.1 s.
    	clearActions();
    	addAction(Actions.sequence(Actions.run(new Runnable() {
									@Override
									public void run() {
										updateImage(true);
									}
								}),Actions.scaleTo(1,1,0.1f,Interpolation.swingOut)));
    }
    
    public void unloadImage() {
    	image.setDrawable(null);
    	
    	drawing.getDrawingThumb().dispose();
    	
    	// Unregistering stops canvas updates from putting a drawable back after unloading.
    	drawing.removeUpdateListener(this);
    }

	public void dispose() {
		unloadImage();
	}

	@Override
	public void onDrawingCanvasUpdate() {
		image.setDrawable(drawing.getDrawingThumb().getThumbDrawable(true));
	}
}
