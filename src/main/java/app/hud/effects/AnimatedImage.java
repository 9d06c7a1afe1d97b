/*
 * Plays a frame Animation. a(delta) adds to stateTime, and T() fits the first frame into J() by
 * z() and computes offsets from the alignment bits. The draw override picks the frame for
 * stateTime and draws it at those offsets. c() and f() report the first frame's b() and a(), or 0
 * when there is no animation, and setAnimation calls i() only when switching could change those
 * values.
 */
package app.hud.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import d.c.a.r.o.m;
import d.c.a.v.a.i.v;

public class AnimatedImage extends v {

	public Animation<m> animation;
	public m keyFrame;
	public Scaling scaling;
	/**
	 * The default of 1 sets none of the 2, 4, 8 or 16 bits, so T() centers the frame on both axes.
	 */
	public int alignment = 1;
	public float stateTime;
	public float scaledWidth, scaledHeight;
	public float offsetX;
	public float offsetY;

	public AnimatedImage(Animation<m> animation) {
		this(animation, Scaling.stretch, 1);
	}

	public AnimatedImage(Animation animation, Scaling scaling, int align) {
		setAnimation(animation);
		this.scaling = scaling;
		this.alignment = align;
		g(c());
		c(f());
	}

	@Override
	public float a() {
		return 0;
	}

	@Override
	public float b() {
		return 0;
	}

	@Override
	public float c() {
		if(animation != null) {
			return animation.a(0f).b();
		} else {
			return 0;
		}
	}

	@Override
	public float f() {
		if(animation != null) {
			return animation.a(0f).a();
		} else {
			return 0;
		}
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		stateTime+=delta;
	}

	@Override
	public void T() {
		// With no animation, the previous scaled sizes and offsets are kept.
		if(animation != null) {
			float frameWidth = animation.a(0f).b();
			float frameHeight = animation.a(0f).a();
			float width = J();
			float height = z();
			Vector2 size = scaling.a(frameWidth, frameHeight, width, height);
			scaledWidth = size.x;
			scaledHeight = size.y;

			// alignment bits: 8 = left, 16 = right
			if((alignment & 8) != 0) {
				offsetX = 0;
			} else if((alignment & 16) != 0) {
				offsetX = width - scaledWidth;
			} else {
				offsetX = width / 2 - scaledWidth / 2;
			}

			// alignment bits: 2 = top, 4 = bottom
			if((alignment & 2) != 0) {
				offsetY = height - scaledHeight;
			} else if((alignment & 4) != 0) {
				offsetY = 0;
			} else {
				offsetY = height / 2 - scaledHeight / 2;
			}
		}
	}

	public void disposeTextures() {
		// Requires a non-null animation; CrossPromoPanel.hidePromo checks for null before calling.
		Object[] keyFrames = animation.a();
		for (int i=0; i<keyFrames.length; i++) {
			((m)keyFrames[i]).e().a();
		}
	}

	@Override
	public void a(d.c.a.r.o.a_2 batch, float parentAlpha) {
		g();
		Color color = x();
		batch.a(color.a, color.b, color.c, color.d_5 * parentAlpha);
		float x = K();
		float y = L();
		float scaleX = F();
		float scaleY = G();
		
		if(animation != null) {
			// keyFrame is chosen here from stateTime, so it reflects only the latest draw.
			keyFrame = animation.a(stateTime, true);
			float rotation = E();
			if(scaleX == 1 && scaleY == 1 && rotation == 0) {
				batch.a(keyFrame, x + offsetX, y + offsetY, scaledWidth,
						scaledHeight);
			} else {
				// B() and C() are reduced by the offsets because the frame is placed
				// offsetX/offsetY inside the widget.
				batch.a(keyFrame, x + offsetX, y + offsetY, B() - offsetX,
						C() - offsetY, scaledWidth, scaledHeight,
						scaleX, scaleY,	rotation);
			}
		}
	}

	public void setAnimation(Animation animation) {
		if(animation != null) {
			// Passing the same instance returns early, without calling i().
			if(this.animation == animation) {
				return;
			} else {
				i();
			}
		} else if(c() != 0 || f() != 0) {
			i();
		}

		this.animation = animation;
	}

}
