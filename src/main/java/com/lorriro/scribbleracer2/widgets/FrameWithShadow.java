/*
 * Builds a fixed-size framed panel: a shadow image behind a container whose frame image stretches
 * over a padded content table, with an optional background image inside the content. setSize keeps
 * the frame minimum, content, background and shadow sizes in step. The position getters report a
 * cached vector that setPosition fills and getContentPosition overwrites with stage coordinates.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class FrameWithShadow extends Table
{
	private Table container;
	private Image frame;
	private Image bg;
	private Cell containerCell;
	public Table content;
	    
    protected Vector2 contentPosition = new Vector2();
    protected Vector2 contentSize = new Vector2();
    protected Image shadow;
	
	public FrameWithShadow(Skin skin, Color frameColor, Drawable background, float width, float height)
	{
		contentSize.set(width, height);
		
		container = new Table();		
		content = new Table();
		content.pad(5f);
		
		// A null colour uses the separate "frame2alpha" drawable, untinted, instead of tinting
		// "frame2".
		if (frameColor != null)
		{
			frame = new Image(skin.getDrawable("frame2"));
			frame.setColor(frameColor);			
		}
		else
			frame = new Image(skin.getDrawable("frame2alpha"));
		frame.setTouchable(Touchable.disabled);
		frame.setFillParent(true);
		
		if (background != null)
		{
			bg = new Image(background);		
			// The background is inset 6 on the left and 3 on the other sides: a 200x100 frame gets
			// a 191x94 image at (6, 3).
			bg.setSize(width - 9f, height - 6f);
			bg.setTouchable(Touchable.disabled);
			bg.setPosition(6f, 3f);
			content.addActor(bg);
		}
		
		shadow = new Image(skin.getDrawable("shadow"));
		// The shadow reaches 48 left of and 82 below the panel, and because it is 122 larger it
		// also reaches 74 past the right edge and 40 above the top.
		shadow.setPosition(-48f, -82f);
		shadow.setTouchable(Touchable.disabled);
		shadow.setSize(width + 122f, height + 122f);
		addActor(shadow);
			        
        container.addActor(frame);
        
        containerCell = container.add(content).minSize(width, height);
      
        add(container);
                
        setTransform(true);
        setSize(width, height);
	}
	
	@Override
	public void setBackground(Drawable background)
	{
		// Needs a background drawable passed to the constructor, because that is the only place bg
		// is created.
		bg.setDrawable(background);
	}
		
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		contentPosition.set(x, y);
		shadow.setPosition(-48f, -82f);
	}
	
	@Override
	public void setPosition(float x, float y, int alignment)
	{
		setPosition(x, y);
	}
	
	@Override
    public float getX()
    {
        return contentPosition.x;
    }

    @Override
    public float getY()
    {
    	return contentPosition.y;
    }

    @Override
    public float getX(int alignment)
    {
    	return contentPosition.x;
    }

    @Override
    public float getY(int alignment)
    {
    	return contentPosition.y;    	
    }
    
    public Vector2 getContentPosition()
    {
    	// This writes into contentPosition, so after the call getX and getY return the content's
    	// stage position until setPosition runs again.
    	contentPosition.set(content.getX(), content.getY());
    	localToStageCoordinates(contentPosition);    	
    	return contentPosition;
    }
    
    public Vector2 getContentSize()
    {
    	return contentSize;
    }	
    
    public void addContent(Actor child)
    {
    	content.addActor(child);
    }
    
    @Override
    public void setSize(float width, float height)
    {
    	super.setSize(width, height);
    	
    	contentSize.set(width, height);
    	
    	// bg is null when the panel was built without a background.
    	if (bg != null)
    		bg.setSize(width - 9f, height - 6f);
    	containerCell.minSize(width, height);   
    	content.setSize(width, height);
    	if (shadow != null)
    		shadow.setSize(width + 122f, height + 122f);
    	
    }
}
