/*
 * A progress-bar marker that shows an inactive or an active image depending on whether its
 * CheckpointManager's current distance has reached this marker's distance value. It also plays a
 * short flash when it turns active. The state is re-evaluated in every act call, so reached
 * follows the tracker's distance instead of latching once set.
 */
package app.drawing.panel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.screen.game.race.CheckpointManager;

public class Checkpoint extends Table {

	public CheckpointManager tracker;
	/**
	 * Recomputed in every act call, so it turns false again if the tracker's distance drops back
	 * below value.
	 */
	public boolean reached = false;
	public float value;
    public Image inactiveImage;
    public Image activeImage;
    public Image flashImage;
    public Action flashAction;
    
    /**
     * Erstellt einen neuen Checkpoint
     * @param assets Assets
     * @param value Distanz des Checkpoints
     * @param tracker CheckpointManager
     */
    public Checkpoint (Skin assets, float value, CheckpointManager tracker) {
    	this.value = value;
    	
    	this.tracker = tracker;
    	
        inactiveImage = new Image(assets.getRegion("drawingProgressCheckpointInactive"));
        inactiveImage.setSize(inactiveImage.getDrawable().getMinWidth(), inactiveImage.getDrawable().getMinHeight());

        activeImage = new Image(assets.getRegion("drawingProgressCheckpointActive"));
        activeImage.setSize(activeImage.getDrawable().getMinWidth(), activeImage.getDrawable().getMinHeight());
        activeImage.setPosition(0.0f, -7.0f);

        flashImage = new Image(assets.getRegion("drawingProgressCheckpointFlash"));
        flashImage.setSize(flashImage.getDrawable().getMinWidth(), flashImage.getDrawable().getMinHeight());
        flashImage.setPosition(-25.0f, -24.0f);

        add(inactiveImage);
        add(activeImage);
        add(flashImage);
        
        // Starts fully transparent, so the flash image is only seen while the fade action runs on
        // it.
        flashImage.getColor().a = 0;
        
        flashAction = Actions.sequence(Actions.fadeIn(0.1f), Actions.fadeOut(0.3f));
    }

    @Override
    public void act (float delta) {
    	super.act(delta);
    	
    	// The comparison is inclusive: with value 500, a distance of exactly 500 already counts as
    	// reached.
    	if(tracker.getCurrentDistance() >= value) {
    		reached = true;
    		// nur beim Erreichen aufblitzen
    		if(!activeImage.isVisible()) {
        		flashAction = Actions.sequence(Actions.fadeIn(0.1f), Actions.fadeOut(0.3f));
        		flashImage.addAction(flashAction);	
    		}
    		activeImage.setVisible(true);
    		inactiveImage.setVisible(false);
    	} else {
    		// Hides the active image again, which lets a later return to a reached distance flash
    		// once more.
    		reached = false;
    		activeImage.setVisible(false);
    		inactiveImage.setVisible(true);
    	}
    }
	
	/**
	 * Getter für Wert
	 * @return Distanz des Checkpoints
	 */
	public float getValue() {
		return value;
	}
	
	/**
	 * Getter für reached
	 * @return Der Checkpoint wurde erreicht
	 */
	public boolean isReached() {
		return reached;
	}
    
}
