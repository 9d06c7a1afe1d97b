package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorriro.scribbleracer2.Game;

/**
 * vertices hold four corners as x1,y1,...,x4,y4. The hit test relies on the corner order
 * setVertices(Sprite) produces.
 */
public abstract class ShapeObject extends TrackObject
{
	protected float[] vertices = new float[8];

	public ShapeObject(Game game)
	{
		super(game);
	}

	@Override
	public boolean isHit(float x, float y)
	{
		// The top bound comes from vertices[7], the fourth corner.
		if (vertices[0] <= x && vertices[2] >= x && vertices[1] <= y && vertices[7] >= y)
		{
			return true;
		}

		return false;
	}

	public void setVertices(Sprite sprite)
	{
		setVertices(sprite.getX(), sprite.getY(),
				sprite.getX() + sprite.getWidth(), sprite.getY(),
				sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight(),
				sprite.getX(), sprite.getY() + sprite.getHeight());
	}

	public void setVertices(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		vertices[0] = x1;
		vertices[1] = y1;
		vertices[2] = x2;
		vertices[3] = y2;
		vertices[4] = x3;
		vertices[5] = y3;
		vertices[6] = x4;
		vertices[7] = y4;
	}
}
