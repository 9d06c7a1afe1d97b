/*
 * Effect text that collects text in a buffer and pushes it to the label on every append. A single
 * field, textScale, serves as both the EffectGroup duration and its alpha: setAlpha writes it,
 * getDuration returns it, and draw passes it to the label and skips drawing when it is zero or
 * below. setRange forwards its two values to the label's c.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import d.c.a.w.i0;

import app.RacerGame;
import app.actions.FloatTween;
import app.font.FontStyle;
import app.game.EffectGroup;

public class TextBubble extends EffectGroup {

	public Label label;
	public i0 textBuffer = new i0();
	public float textScale;
	public RacerGame app;

	public TextBubble(RacerGame app, FontStyle fontStyle) {
		textScale = 1;
		this.app = app;
		label = fontStyle.buildLabel(null, true, false);
		label.e(true);
		label.c(0, 0);
		new FloatTween(this);
	}

	public void appendText(String text) {
		textBuffer.a(text);
		updateLabel();
	}

	/**
	 * Clears first, so setText replaces the text while appendText adds to it.
	 */
	public void setText(String text) {
		clearText();
		appendText(text);
	}

	@Override
	public Vector2 getRange() {
		return null;
	}

	@Override
	public float getDuration() {
		return textScale;
	}

	@Override
	public void setDuration(float duration) {}

	@Override
	public void setRange(float min, float max) {
		label.c(min, max);
	}

	@Override
	public void setAlpha(float alpha) {
		textScale = alpha;
	}

	public void draw() {
		if (textScale > 0) {
			label.a(app.getBatch(), textScale);
		}
	}

	public d.c.a.r.o.d_2 getTextBounds() {
		d.c.a.r.o.d_2 bounds = label.V();
		bounds.a(label.W().a, label.X());
		return bounds;
	}

	public float getLabelX() {
		return label.K();
	}

	public float getLabelY() {
		return label.L();
	}

	/**
	 * Only empties the buffer; the label keeps its old text until updateLabel or appendText runs.
	 */
	public void clearText() {
		textBuffer.c(0);
	}

	public void updateLabel() {
		label.a(textBuffer);
	}

	public void setTextColor(Color color) {
		label.b(color);
	}

}
