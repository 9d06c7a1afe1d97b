package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.game.GameObject;

import java.util.ArrayList;

/**
 * Wraps one sprite, and most members forward to it. Its actions run from GameObject.update.
 */
public class SpriteObject extends GameObject
{
	/**
	 * getPosition and getCenterPosition return these same instances, overwritten on each call.
	 * Copy them if the value must be kept.
	 */
	private Vector2 spritePosition = new Vector2();
	private Vector2 spriteCenter = new Vector2();

	/**
	 * Stand-in actor handed to every action: sequence and parallel actions stop as soon as their
	 * actor is null.
	 */
	private Actor actionActor = new Actor();

	private Sprite sprite;

	public SpriteObject(Sprite sprite)
	{
		this.sprite = sprite;
	}

	@Override
	public Vector2 getPosition()
	{
		return spritePosition.set(sprite.getX(), sprite.getY());
	}

	@Override
	public void setPosition(float xPosition, float yPosition)
	{
		sprite.setPosition(xPosition, yPosition);
	}

	@Override
	public float getAlpha()
	{
		return sprite.getColor().a;
	}

	@Override
	public void setAlpha(float alpha)
	{
		sprite.setAlpha(alpha);
	}

	@Override
	public float getScale()
	{
		return sprite.getScaleX();
	}

	@Override
	public void setScale(float scale)
	{
		sprite.setScale(scale);
	}

	@Override
	public Vector2 getCenterPosition()
	{
		return spriteCenter.set(sprite.getX() + sprite.getWidth() * 0.5f, sprite.getY() + sprite.getHeight() * 0.5f);
	}

	@Override
	public void moveBy(float x, float y)
	{
		sprite.translate(x, y);
	}

	@Override
	public void rotate(float v)
	{
		sprite.rotate(v);
	}

	public void drawSprite(Batch batch)
	{
		sprite.draw(batch);
	}

	public void setSpriteOrigin(float originX, float originY)
	{
		sprite.setOrigin(originX, originY);
	}

	public void setSpriteRotation(float degrees)
	{
		sprite.setRotation(degrees);
	}

	public float getSpriteX()
	{
		return sprite.getX();
	}

	public float getSpriteY()
	{
		return sprite.getY();
	}

	public float getSpriteWidth()
	{
		return sprite.getWidth();
	}

	public float getSpriteHeight()
	{
		return sprite.getHeight();
	}

	public void addAction(Action action)
	{
		action.setActor(actionActor);
		actions.add(action);
	}

	public void clearActions()
	{
		actions.clear();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Action> getActions()
	{
		return actions;
	}
}
