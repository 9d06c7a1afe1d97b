/*
 * Base for a trail's speed and motion model. update advances speed in fixed 0.0016 steps,
 * accumulates a scroll distance, blends the last two steps by the leftover time, then scales the
 * result by the HUD speed gauge ratio and layout scale before calling the subclass step.
 * startBraking ramps speed from 4.5 toward targetSpeed using computeAcceleration; otherwise
 * currentSpeed grows by drag each step, bounded by speedCap when that is positive. resetSpeeds
 * picks the base speed and drag from the selected stage index.
 */
package app.game.physics;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.game.Level;

public abstract class TrailPhysics 
{
	public float acceleration;
	public float speed;
	public float targetSpeed;
	
	public boolean braking = false;
	public boolean moving = false;
	public boolean accelerating = false;
	
	public float currentSpeed = 8.0f * 1.125f;
	public float speedCap = 0;
	public float baseSpeed = 8.0f * 1.125f;
	public float drag = 0.00225f;
	public float maxSpeed = 8.0f * 1.125f;
	
	public float velocityX = 0;
	public float velocityY = 0;
	public float interpolated = 0;
	public float previousA = 0;
	public float previousB = 0;
	
	public float timeAccumulator;
	
	public Vector2 position = new Vector2(0,0);
	public Vector2 offset = new Vector2(0,0);
	
	public RacerGame game;
	public Level level;
	
	public TrailPhysics(RacerGame game, Level level)
	{
		this.game = game;
		this.level = level;
	}
	
	public final void computeAcceleration()
	{
		// Spreads the gap over 60 units: target 9 from speed 4.5 gives 0.075, so each fixed step
		// adds 0.0075 and reaching the target takes 600 steps.
		this.acceleration = (this.targetSpeed - this.speed) / 60.0f;
	}
	
	public void setTargetSpeed(float speed)
	{
		targetSpeed = speed;
	}

	public void update(float delta)
	{
		if(isMoving()) onTurn(delta);

		if(braking || moving)
		{
			timeAccumulator += delta;
			
			// Fixed-step integration
			while(timeAccumulator >= 0.0016f) 
			{
				if(!this.accelerating)
				{
					// With the stage 1 drag of 0.00225 and a factor of 1, currentSpeed rises by
					// 0.000225 per step.
					currentSpeed += drag * 0.1f * getSpeedFactor();
				}
				else
				{
					speed += acceleration * 0.1f;
					// Clamping to targetSpeed ends the ramp, and later steps take the drag branch.
					if(speed >= this.targetSpeed) 
					{
						this.speed = this.targetSpeed;
						this.accelerating = false;
					}					
					this.currentSpeed = this.speed;
				}
				
				// A cap of 0 or less means no cap.
				if(speedCap > 0) currentSpeed = Math.min(currentSpeed, this.speedCap);
				
				// previousA is the running distance, which goes negative since it adds -0.1 times
				// speed, and previousB keeps its value from one step earlier.
				previousB = previousA;
				previousA += currentSpeed * -0.1f;
				
				timeAccumulator -= 0.0016f;
			}
			
			// Blend the last two steps by the leftover time
			float alpha = timeAccumulator/0.0016f;
			interpolated = (previousA * alpha + previousB * (1-alpha));
			// Subtracting the blended value from both leaves only the unconsumed remainder, (1 -
			// alpha) times the last step, for the next frame.
			previousA -= interpolated;
			previousB -= interpolated;
			
			interpolated *= (level.getHud().getSpeedGauge().getRatio() * level.getHud().getLayout().getScale());
			
			step(delta);
			
			offset.a(position);
			position.a(velocityX, velocityY);
		}		
	}
	
	public float getVelocityY()
	{
		return velocityY;
	}
	
	public Vector2 getOffset()
	{
		return offset;
	}
	
	public Vector2 getPosition()
	{
		return position;
	}
	
	public float getMaxSpeed()
	{
		return Math.max(targetSpeed, currentSpeed);
	}
	
	public float getSpeedFactor()
	{
		return 1.0f;
	}
	
	public void onTurn(float delta)
	{
	}
	
	abstract public void step(float delta);

	public boolean isMoving()
	{
		return moving;
	}
	
	public void startMoving()
	{
		speed = 4.5f;
		targetSpeed = Math.max(targetSpeed, currentSpeed);
		stopBraking();
	}
	
	public void stopMoving()
	{
		position.c(0,0);
		moving = false;
	}
	
	public void clampTargetSpeed()
	{
		targetSpeed = Math.min(maxSpeed, targetSpeed);
	}
	
	public void resetSpeeds()
	{
		if(!level.hasSpeedLimit()) speedCap = 0;
		
		switch(game.getStages().getSelected().getIndex())
		{
		// Any index other than 0, 1 or 2 keeps the previous speed and drag.
		case 0: currentSpeed = 4.5f; baseSpeed = 4.5f; drag = 0.00075f; break;
		case 1: currentSpeed = 9.0f; baseSpeed = 9.0f; drag = 0.00225f; break;	
		case 2: currentSpeed = 15.0f; baseSpeed = 15.0f; drag = 0.00375f; break;
		}
		
		// With a speed limit, the cap is twice the base speed, for example 18 on stage 1.
		if(level.hasSpeedLimit()) speedCap = baseSpeed * 2;
		else speedCap = 0;
		
		// On stage 1 this gives 9 times 1.8, which is 16.2, the bound that clampTargetSpeed
		// applies.
		maxSpeed = currentSpeed * 1.8f;
		targetSpeed = currentSpeed = baseSpeed;
	}

	public void startBraking()
	{
		braking = true;
		// Braking reuses the acceleration ramp: speed restarts at 4.5 and climbs toward
		// targetSpeed.
		accelerating = true;
		speed = 4.5f;
		this.computeAcceleration();
	}

	public void stopBraking()
	{
		braking = false;
		velocityX = 0;
		velocityY = 0;
	}

	public void onReset()
	{
	}
	
	public float getMinSpeed()
	{
		return 0;
	}
	
	public float getVelocityX()
	{
		return velocityX;
	}
}
