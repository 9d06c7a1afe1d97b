/*
 * Base counter widget that shows a "youHave" title, a grouped number, an icon with its shadow and
 * an "addIcon" on a tinted frame, and opens the shop through its listener. Subclasses supply
 * getCount. Each a(delta) call polls getCount and passes the result to updateValue, which
 * re-measures both labels and repositions every part, but only when the value has changed. The
 * draw override lowers the value read from L() by 10 under the p0()/n0() condition and restores it
 * after drawing.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;

public abstract class ResourceCounter extends d.c.a.v.a.i.a_2 {

	public RacerGame app;
	public Label titleLabel;
	public GroupedNumberLabel valueCounter;
	public Image shadowImage;
	public Image iconImage;
	public Image addIcon;
	public Image frame;
	/**
	 * Starts at -1 so the first updateValue lays everything out for any non-negative count; a
	 * count of exactly -1 would never trigger layout.
	 */
	public int lastValue = -1;
	/**
	 * Subtracted from the icon's K()/L() to place the shadow image; each subclass calls offset.c
	 * with its own pair.
	 */
	public Vector2 offset = new Vector2();
	
	public ResourceCounter(RacerGame app, d.c.a.v.a.i.m skin, String imageName, Color frameTint) {
		this.app = app;
		a(new d.c.a.v.a.i.a_2.c_2());
		titleLabel = app.getSkins().getStyle("standardSmall").createLabel(app.getStrings().get("youHave"));
		valueCounter = app.getSkins().getStyle("standardSmall").createNumberLabel(null);
		shadowImage = new Image(skin.a("resourceShadow"));
		shadowImage.e(shadowImage.U().b(), shadowImage.U().a());
		shadowImage.a(Touchable.disabled);
		iconImage = new Image(skin.a(imageName+"Icon"));
		iconImage.e(iconImage.U().b(), iconImage.U().a());
		iconImage.b(iconImage.J()*0.5f, iconImage.z()*0.5f);
		addIcon = new Image(skin.a("addIcon"));
		addIcon.b(addIcon.U().b()*0.5f, addIcon.U().a()*0.5f);
		frame = new Image(skin.a("rewardBarFrame"));
		frame.b(frameTint);
		b(frame);
		b(titleLabel);
		b(valueCounter);
		b(shadowImage);
		b(iconImage);
		b(addIcon);
		// The listener's b override opens the shop through getLevels().
		b(new d.c.a.v.a.j.d_2() {
			@Override
			public void b(InputEvent event, float x, float y) {
				super.b(event, x, y);
				app.getLevels().openShop();
			}
		});
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		updateValue(getCount());
	}

	public void updateValue(int newValue) {
		if (lastValue != newValue) {
			lastValue = newValue;
			valueCounter.setNumber(newValue);
			valueCounter.i();
			d.c.a.r.o.d_2 textSize = titleLabel.V();
			textSize.a(titleLabel.W().a, titleLabel.X());
			d.c.a.r.o.d_2 numSize = valueCounter.V();
			numSize.a(valueCounter.W().a, valueCounter.X());
			// With T as the sum of both measured b values plus GameConfig.padding, the frame gets
			// T + 40 (T = 100 gives 140), the icon goes to T + 49 minus half its region's b, and
			// the add icon goes to T + 55; the icons are also shifted by pos, which is minus half
			// of frame.J() less 20.
			frame.e(textSize.b+numSize.b+GameConfig.padding+40, frame.z());
			float pos = -frame.J()*0.5f-20;
			titleLabel.c(pos+GameConfig.padding, -30);
			// The number starts at the title's K() plus the title's measured b, so the title must
			// be placed first.
			valueCounter.c(titleLabel.K()+textSize.b, -3);
			frame.c(pos, -frame.U().a()*0.5f);
			iconImage.c(textSize.b+numSize.b+GameConfig.padding+49 - iconImage.U().b()*0.5f + pos, -42);
			addIcon.c(textSize.b+numSize.b+GameConfig.padding+55+pos, -55);
			// Must come after the icon is placed, because it reads the icon's new K()/L().
			shadowImage.c(iconImage.K()-offset.x, iconImage.L()-offset.y);
		}
	}

	public abstract int getCount();

	@Override
	public void a(d.c.a.r.o.a_2 batch, float parentAlpha) {
		float ypos = L();
		// pressed counters are drawn lower and without shadow
		if (p0() && !n0()) {
			c(K(), ypos-10);
			shadowImage.b(false);
		} else {
			shadowImage.b(true);
		}
		super.a(batch, parentAlpha);
		// Restores the saved L() value so the 10-unit drop applies only to this draw and not to
		// later layout reads.
		c(K(), ypos);
	}

}
