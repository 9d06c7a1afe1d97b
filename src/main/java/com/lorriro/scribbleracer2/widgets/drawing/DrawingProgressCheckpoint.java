/*
 * Progress-bar marker for one checkpoint distance. Each act() polls the checkpoint manager's last
 * reached distance and shows an active or inactive image, flashing once when the marker turns
 * active; the bar reads the state through isActive() and getPosition().
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpointManager;

public class DrawingProgressCheckpoint extends Table {
	private DrawingCheckpointManager checkpointManager;
	
	private float position;
	
	private boolean active=false;
	
	private Image inactiveImage,activeImage,flashImage;
	
	private Action flashAction;
	
    public DrawingProgressCheckpoint(Skin skin,float position,DrawingCheckpointManager checkpointManager) {
    	this.position=position;
    	this. checkpointManager= checkpointManager;
    	
    	inactiveImage=new Image(skin.getDrawable("drawingProgressCheckpointInactive"));
    	inactiveImage.setSize(inactiveImage.getDrawable().getMinWidth(),inactiveImage.getDrawable().getMinHeight());
    	
    	activeImage=new Image(skin.getDrawable("drawingProgressCheckpointActive"));
    	activeImage.setSize(activeImage.getDrawable().getMinWidth(),activeImage.getDrawable().getMinHeight());
    	activeImage.setPosition(0,-7);
    	
    	flashImage=new Image(skin.getDrawable("drawingProgressCheckpointFlash"));
    	flashImage.setSize(flashImage.getDrawable().getMinWidth(),flashImage.getDrawable().getMinHeight());
    	flashImage.setPosition(-25,-24);
    	
    	addActor(inactiveImage);
    	addActor(activeImage);
    	addActor(flashImage);
    	
    	// The flash stays invisible except during its fade in and out.
    	flashImage.getColor().a=0;
    	flashAction=Actions.sequence(Actions.fadeIn(0.1f),Actions.fadeOut(0.3f));
    }
    
    public void act(float delta) {
    	super.act(delta);
    	
    	if (checkpointManager.getLastCheckpointPathDistance()>=position) {
    		active=true;
    		
    		// A hidden active image means the marker turns active on this frame, so the flash
    		// plays once per transition. Images start visible, so a checkpoint already reached on
    		// the first act() does not flash.
    		if (!activeImage.isVisible()) {
    			flashAction=Actions.sequence(Actions.fadeIn(0.1f),Actions.fadeOut(0.3f));
    			flashImage.addAction(flashAction);
    		}
    		
    		activeImage.setVisible(true);
    		inactiveImage.setVisible(false);
    	} else {
    		active=false;
    		
    		activeImage.setVisible(false);
    		inactiveImage.setVisible(true);
    	}
    }
	
	public boolean isActive() {
		return active;
	}
	
	public float getPosition() {
		return position;
	}
}
