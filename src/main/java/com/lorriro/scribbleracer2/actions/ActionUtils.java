package com.lorriro.scribbleracer2.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lorriro.scribbleracer2.Game;

/**
 * Shared scene2d animations. Grow and shrink use the same timing as HeadStartWidget's show and
 * hide, and each replaces the actor's running actions, so the latest call decides the end state.
 */
public class ActionUtils {

	/**
	 * After delay the actor becomes visible and grows from its current scale to 1 (callers set scale
	 * 0 first, or shrinkHideActor left it there).
	 */
	public static void growShowActor(Actor actor, float delay) {
		actor.clearActions();
		actor.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut)));
	}

	/**
	 * After delay the actor shrinks to scale 0 and is then hidden.
	 */
	public static void shrinkHideActor(Actor actor, float delay) {
		actor.clearActions();
		actor.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.swingIn), Actions.visible(false)));
	}

	/**
	 * Wiggles the actor's rotation count times in duration seconds: each wiggle turns by a random
	 * angle of up to 10 degrees either way and back, so the rotation ends where it started.
	 */
	public static Action getShakeAction(Game game, float duration, int count) {
		SequenceAction shake = Actions.sequence();
		float stepDuration = duration / count;
		for (int i = 0; i < count; i++) {
			float angle = (game.getRandom().nextFloat() * 2f - 1f) * 10f;
			shake.addAction(Actions.rotateBy(angle, stepDuration * 0.5f));
			shake.addAction(Actions.rotateBy(-angle, stepDuration * 0.5f));
		}
		return shake;
	}
}
