/*
 * Wraps one sprite in the EffectGroup interface so that effects and actions can change its alpha,
 * scale, position and rotation. The getters read straight from the sprite. getPosition and
 * getCenter each refill one Vector2 they own, so a caller that keeps the returned vector sees it
 * change on the next call.
 */
package app.game.track;

import com.badlogic.gdx.math.Vector2;

import app.game.EffectGroup;
import d.c.a.r.o.j;
import d.c.a.r.o.k;
import d.c.a.v.a.a_2;
import d.c.a.v.a.b_2;

import java.util.ArrayList;

public class SpriteObject extends EffectGroup {

	public Vector2 spritePosition, spriteCenter;

	public b_2 scratchTransform;


	public j sprite;

	public SpriteObject(j sprite) {
		spritePosition = new Vector2();
		spriteCenter = new Vector2();
		scratchTransform = new b_2();

		this.sprite = sprite;
	}

	@Override
	public void setAlpha(float alpha) {
		sprite.b(alpha);
	}

	@Override
	public float getAlpha() {
		return sprite.k().d_5;
	}

	@Override
	public void setScale(float scale) {
		sprite.a(scale);
	}

	public void drawSprite(k batch) {
		sprite.a(batch);
	}

	@Override
	public void setPosition(float x, float y) {
		sprite.b(x, y);
	}

	public void setOrigin(float originX, float originY) {
		sprite.a(originX, originY);
	}

	@Override
	public Vector2 getPosition() {
		spritePosition.c(sprite.r(), sprite.s());

		return spritePosition;
	}

	/**
	 * Every action is passed the same scratchTransform instance before it joins the inherited
	 * actions list.
	 */
	public void addAction(a_2 action) {
		action.a(scratchTransform);

		actions.add(action);
	}
	public void clearActions() {
		actions.clear();
	}

	public void setRotation(float angle) {
		sprite.c(angle);
	}

	/**
	 * Centre is x plus half the width and y plus half the height, so a 30 by 40 sprite at (10, 20)
	 * gives (25, 40).
	 */
	public Vector2 getCenter() {
		spriteCenter.c(
			sprite.r() + sprite.q() * 0.5f,
			sprite.s() + sprite.l() * 0.5f
			);

		return spriteCenter;
	}

	public float getHeight() {
		return sprite.l();
	}

	public float getWidth() {
		return sprite.q();
	}

	public float getX() {
		return sprite.r();
	}

	public float getY() {
		return sprite.s();
	}

	/**
	 * Returns the live list, so changes made by the caller affect this sprite.
	 */
	public ArrayList<a_2> getActions() {
		return actions;
	}

}
