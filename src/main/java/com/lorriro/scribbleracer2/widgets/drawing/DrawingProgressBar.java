/*
 * Horizontal bar that shows progress along a drawing track, with a marker per checkpoint and a
 * finish icon that can pulse. act() keeps the glow at the fill's right end. Once a level with a
 * scroller exists, act() rebuilds the markers after setLevel() and sets the fill from the
 * scroller's progress. The fill width and the marker positions share the scale (bar width - 40),
 * so markers line up with the fill.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpoint;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingScroller;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;

import java.util.ArrayList;

public class DrawingProgressBar extends Table {
    private Game game;
    private Skin skin;
    
    private Table container;
    
    private Image bar;
    private Image filledStart;
    private Table filledTable;
    private Image glow;
    private Image finish;
    
    private Level level=null;
    
    /**
     * Set by setLevel() and cleared by act() after the markers are rebuilt. The rebuild waits
     * until the track has a scroller, whose playable length the marker positions need.
     */
    private boolean dirty=false;
    
    private ArrayList<DrawingProgressCheckpoint> progressCheckpoints=new ArrayList<DrawingProgressCheckpoint>();
    
    public DrawingProgressBar(Game game,Skin skin) {
    	this.game=game;
    	this.skin=skin;
    	
    	container=new Table();
    	
    	bar=new Image(skin.getDrawable("rewardBarFrame"));
    	bar.setColor(Color.valueOf("005580"));
    	bar.setWidth(Configuration.GAME_WIDTH-Configuration.UI_BORDER*2);

    	filledStart=new Image(skin.getDrawable("drawingProgressBarStart"));
    	filledStart.setSize(filledStart.getDrawable().getMinWidth(),filledStart.getDrawable().getMinHeight());
    	filledStart.setPosition(7,6);

    	filledTable=new Table();
    	filledTable.setBackground(skin.getTiledDrawable("drawingProgressBar"));
    	filledTable.setSize(100,54);
    	// The fill starts immediately right of the start cap, at its height; setValue() sets its
    	// width.
    	filledTable.setPosition(filledStart.getX()+filledStart.getWidth(),filledStart.getY());

    	
    	glow=new Image(skin.getDrawable("barGlow"));
    	glow.setSize(glow.getDrawable().getMinWidth(),glow.getDrawable().getMinHeight());

    	finish=new Image(skin.getDrawable("drawingProgressFinish"));
    	finish.setSize(finish.getDrawable().getMinWidth(),finish.getDrawable().getMinHeight());
    	// A centred origin makes the pulse scale grow around the icon's middle.
    	finish.setOrigin(finish.getWidth()*0.5f,finish.getHeight()*0.5f);
    	finish.setPosition(bar.getWidth()-finish.getWidth(),2);
    	
    	addActor(container);
    	container.addActor(bar);
    	container.addActor(filledStart);
    	container.addActor(filledTable);
    	container.addActor(glow);
    	container.addActor(finish);
    }

    /**
     * Reports the frame image's height instead of the table's own.
     */
    public float getHeight() {
    	return bar.getHeight();
    }
    
    public void setLevel(Level level) {
    	this.level=level;
    	dirty=true;
    }
    
    public void startPulseFinishLine() {
    	finish.clearActions();
    	// Loops forever: settle to scale 1 over 0.2 s, then swing out to 1.8 over 0.5 s.
    	finish.addAction(Actions.forever(Actions.sequence(
    								Actions.scaleTo(1,1,0.2f,Interpolation.circleIn),
    								Actions.scaleTo(1.8f,1.8f,0.5f,Interpolation.swingOut))));
    }
    
    public void stopPulseFinishLine() {
    	finish.clearActions();
    	finish.addAction(Actions.scaleTo(1,1,0.2f,Interpolation.circle));
    }

    public void act(float delta) {
    	super.act(delta);
    	// Recomputed every frame because the fill width changes; the glow sits 16 px left of and
    	// 15 px below the fill's right end.
    	glow.setPosition(filledTable.getX()+filledTable.getWidth()-16,filledTable.getY()-15);
    	
    	if (level!=null) {
    		if (level.getTrack().getScroller()!=null) {
    			if (dirty) {
		    		setupCheckpoints();
		    		
		    		dirty=false;
    			}
    			
    			// The last marker is active while the scroller is back before the first
    			// checkpoint, meaning it has wrapped past the end, so the bar shows full. This
    			// expects at least one checkpoint.
    			if (progressCheckpoints.get(progressCheckpoints.size()-1).isActive() && ((DrawingScroller)level.getTrack().getScroller()).getCurPathPos()<progressCheckpoints.get(0).getPosition()) {
    				setValue(1);
    			} else {
    				setValue(((DrawingScroller)level.getTrack().getScroller()).getProgress());
    			}
    		} else {
    			setValue(0);
    		}
    	} else {
    		setValue(0);
    	}
    }
    
    public void setValue(float value) {
		// Example: with a 1000 px bar, value 0.5 gives a fill 960*0.5=480 px wide.
		filledTable.setSize((bar.getWidth()-40)*value,filledTable.getHeight());
    }
    
    private void setupCheckpoints() {
		// Old markers are detached from the container before rebuilding so none are duplicated.
		for (int i=0;i<progressCheckpoints.size();i++) progressCheckpoints.get(i).remove();
		progressCheckpoints.clear();
		
		ArrayList<DrawingCheckpoint> checkpoints=((DrawingTrack)level.getTrack()).getCheckpointManager().getDrawingCheckpoints();
		
		for (int i=0;i<checkpoints.size();i++) {
			DrawingProgressCheckpoint progressCheckpoint=new DrawingProgressCheckpoint(skin,checkpoints.get(i).getDistance(),((DrawingTrack)level.getTrack()).getCheckpointManager());
			progressCheckpoints.add(progressCheckpoint);
			
			float x=filledTable.getX();
			
			float sc=(bar.getWidth()-40);
			// Example: distance 300 of a playable 1200 on a 1000 px bar gives 0.25*960=240. It is
			// shifted 12 px left and offset by the fill's start x.
			progressCheckpoint.setPosition((checkpoints.get(i).getDistance()/((DrawingScroller)level.getTrack().getScroller()).getPlayablePathLength())*sc-12+x,2);
			
			container.addActor(progressCheckpoint);
		}
    }
}
