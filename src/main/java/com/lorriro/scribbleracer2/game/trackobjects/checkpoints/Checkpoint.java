/*
 * Draws one checkpoint marker on the track and reports it when the player touches it. A single
 * inactive sprite is always drawn. Up to three stacked lit slots, one per remaining life, are
 * added once the checkpoint manager's last passed distance has reached this checkpoint.
 * updatePosition keeps all sprites centred on the object's position, and activate and
 * updateRotation copy the linked drawing checkpoint's rotation onto them. activate must therefore
 * come before draw, wasHitByPlayer or updateRotation, which read that link.
 */
package com.lorriro.scribbleracer2.game.trackobjects.checkpoints;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpoint;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpointManager;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;

public class Checkpoint extends TrackObject
{
	private Level level;

	/**
	 * Index i holds the slot shifted by (i - 1) * 30 along local y: slot 0 at -30, slot 1 centred,
	 * slot 2 at +30.
	 */
	private Sprite[] spriteInside = new Sprite[3];
	private Sprite[] spriteDropShadow = new Sprite[3];
	private Sprite[] spriteGlow = new Sprite[3];
	private Sprite spriteInactive;
	private DrawingCheckpoint drawingCheckpoint;
	private DrawingCheckpointManager checkpointManager;

	public Checkpoint(Game game, DrawingCheckpointManager checkpointManager, Level level)
	{
		super(game);

		this.level = level;
		this.checkpointManager = checkpointManager;

		spriteInactive = game.getSharedAtlasLinear().createSprite("checkpointInactive");
		spriteInactive.setOrigin(spriteInactive.getWidth() * 0.5f, spriteInactive.getHeight() * 0.5f);

		for (int i = 0; i < 3; i++)
		{
			spriteInside[i] = game.getSharedAtlasLinear().createSprite("checkpointInside");
			// The origin is shifted by the opposite amount so every slot rotates about the
			// checkpoint centre: for i = 2 the sprite sits 30 higher and its origin 30 lower,
			// putting the pivot back at the centre.
			spriteInside[i].setOrigin(spriteInside[i].getWidth() * 0.5f, spriteInside[i].getHeight() * 0.5f - (i - 1) * 30f);
			
			spriteDropShadow[i] = game.getSharedAtlasLinear().createSprite("checkpointDropShadow");
			spriteDropShadow[i].setOrigin(spriteDropShadow[i].getWidth() * 0.5f, spriteDropShadow[i].getHeight() * 0.5f - (i - 1) * 30f);
			
			spriteGlow[i] = game.getSharedAtlasLinear().createSprite("checkpointGlow");
			spriteGlow[i].setOrigin(spriteGlow[i].getWidth() * 0.5f, spriteGlow[i].getHeight() * 0.5f - (i - 1) * 30f);
		}
	}

	@Override
	public void draw(float trackRotation)
	{
		spriteInactive.draw(game.getSpriteBatch());

		// The test compares path distance, not index, so passing a later checkpoint also lights
		// every earlier one.
		if (checkpointManager.getLastCheckpointPathDistance() >= drawingCheckpoint.getDistance())
		{
			// Drop shadows are blended multiplicatively with the destination colour, darkening
			// what lies beneath them.
			game.getSpriteBatch().setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
			// The lives count decides how many slots are drawn; a count above three would run past
			// the arrays.
			for (int j = 0; j < checkpointManager.getLives(); j++)
				spriteDropShadow[j].draw(game.getSpriteBatch());
			
			// The glow uses screen-like additive blending, which brightens the background.
			game.getSpriteBatch().setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_COLOR);
			for (int j = 0; j < checkpointManager.getLives(); j++)
				spriteGlow[j].draw(game.getSpriteBatch());
			
			// Standard alpha blending is set last, so the batch is left in its usual state for
			// later draws.
			game.getSpriteBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			for (int j = 0; j < checkpointManager.getLives(); j++)
				spriteInside[j].draw(game.getSpriteBatch());
			
		}
	}

	@Override
	public void update(float dt)
	{

	}

	@Override
	protected void updatePosition(float x, float y)
	{
		spriteInactive.setPosition(x - spriteInactive.getWidth() * 0.5f, y - spriteInactive.getHeight() * 0.5f);
		
		for (int i = 0; i < 3; i++)
		{
			spriteInside[i].setPosition(x - spriteInside[i].getWidth() * 0.5f, y - spriteInside[i].getHeight() * 0.5f + (i - 1) * 30f);
			spriteDropShadow[i].setPosition(x - spriteDropShadow[i].getWidth() * 0.5f, y - spriteDropShadow[i].getHeight() * 0.5f + (i - 1) * 30f);
			spriteGlow[i].setPosition(x - spriteGlow[i].getWidth() * 0.5f, y - spriteGlow[i].getHeight() * 0.5f + (i - 1) * 30f);
		}
	}

	@Override
	public boolean isHit(float x, float y)
	{
		// Uses the axis-aligned bounding box of the inactive sprite, which libGDX computes from
		// the rotated corners, so a rotated marker is hit over a larger area than its image; edges
		// count as inside.
		return spriteInactive.getBoundingRectangle().getX() <= x && spriteInactive.getBoundingRectangle().getX() + spriteInactive.getBoundingRectangle().getWidth() >= x
				&& spriteInactive.getBoundingRectangle().getY() <= y && spriteInactive.getBoundingRectangle().getY() + spriteInactive.getBoundingRectangle().getHeight() >= y; 
	}

	@Override
	protected void wasHitByPlayer()
	{
		// Reports the checkpoint index together with the scroller's current speed factor.
		checkpointManager.passedCheckpoint(drawingCheckpoint.getIndex(), level.getTrack().getScroller().getSpeedFactor());
	}

	public void activate(TrackCanvas trackCanvas, float x, float y, DrawingCheckpoint drawingCheckpoint, Vector2 scrollOffset)
	{
		this.drawingCheckpoint = drawingCheckpoint;

		super.activate(trackCanvas, x, y, scrollOffset);

		// setRotation only turns the sprites about the origins set in the constructor, so it does
		// not disturb the position just applied.
		spriteInactive.setRotation(drawingCheckpoint.getRotation());
		
		for (int i = 0; i < 3; i++)
		{
			spriteInside[i].setRotation(drawingCheckpoint.getRotation());
			spriteDropShadow[i].setRotation(drawingCheckpoint.getRotation());
			spriteGlow[i].setRotation(drawingCheckpoint.getRotation());
		}
	}

	/**
	 * @return the drawingCheckpoint
	 */
	public DrawingCheckpoint getDrawingCheckpoint()
	{
		return drawingCheckpoint;
	}
	
	public void updateRotation()
	{
		// Re-reads the drawing checkpoint's rotation, so edits made after activation show up.
		spriteInactive.setRotation(drawingCheckpoint.getRotation());
		for (int i = 0; i < 3; i++)
		{
			spriteInside[i].setRotation(drawingCheckpoint.getRotation());
			spriteDropShadow[i].setRotation(drawingCheckpoint.getRotation());
			spriteGlow[i].setRotation(drawingCheckpoint.getRotation());
		}
	}
}
