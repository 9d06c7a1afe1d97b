/*
 * Reads a finish line's position, width and rotation from the drawing settings and draws it as a
 * tiled texture on the track canvas. Each draw maps the world position into screen space for the
 * canvas's current grid cell, skips the line when it lies wholly off screen, and otherwise draws
 * it rotated around its position.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.List;

public class DrawingFinishLine {
	
	protected Vector2 position=new Vector2();
	protected Vector2 size=new Vector2();
	protected float rotation=0;
	
	protected Game game;
	protected DrawingSettings settings;
	
	/**
	 * The tile's region height also sets the drawn height of the line.
	 */
	protected TiledDrawable line;

	public DrawingFinishLine(Game game, DrawingSettings settings) {
		this.game=game;
		this.settings=settings;
		
		line=game.getSharedSkin().getTiledDrawable("finish");
		init();
	}
	/**
	 * With no "FinishLine" section, the fields keep their previous values.
	 */
	public void init(){
		List<DataFileSection> finishLineSections=settings.getDrawingSection().getSectionsByType("FinishLine");
		if(finishLineSections.size()>0){
			DataFileSection finishLineSection=finishLineSections.get(0);
			
			position.set((Vector2)finishLineSection.getDataItemByName("position").getData());
			// The stored width sets the x size; the height comes from the texture, not from the
			// data.
			size.set((float)finishLineSection.getDataItemByName("width").getData(), line.getRegion().getRegionHeight());
			rotation=(float)finishLineSection.getDataItemByName("rotation").getData();
		}
	}
	
	public void draw(TrackCanvas canvas){
		// The offset of the canvas's grid cell is subtracted; y is flipped against GAME_HEIGHT
		// because the stored y grows in the opposite direction to the screen's.
		float drawX=position.x-canvas.getGridPosX()*Configuration.GAME_WIDTH;
		float drawY=Configuration.GAME_HEIGHT-(position.y-canvas.getGridPosY()*Configuration.GAME_HEIGHT);
		
		// only draw when the line is at least partly on screen
		if(size.x+drawX>0&&drawX-size.x<Configuration.GAME_WIDTH && size.x+drawY>0&&drawY-size.x<Configuration.GAME_HEIGHT){
			// The batch is ended before the transform matrix is edited and begun again afterwards,
			// so the new matrix takes effect for this line only.
			game.getSpriteBatch().end();
			game.getSpriteBatch().getTransformMatrix().translate(drawX, drawY, 0);
			game.getSpriteBatch().getTransformMatrix().rotate(0, 0, 1, -rotation);
			game.getSpriteBatch().begin();
			
			line.draw(game.getSpriteBatch(), 0, 0, size.x, size.y);
			
			game.getSpriteBatch().end();
			// Undoes the rotation and then the translation in reverse order, so later draws use
			// the unchanged matrix.
			game.getSpriteBatch().getTransformMatrix().rotate(0, 0, 1, rotation);
			game.getSpriteBatch().getTransformMatrix().translate(-drawX, -drawY, 0);
			game.getSpriteBatch().begin();
		}
	}

}
