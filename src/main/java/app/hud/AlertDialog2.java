/*
 * Builds an alert badge as an outer table wrapping a content table, which holds either the plain
 * "alert" image or the "alertNumber" image with a counter label. The outer table reports content's
 * size as its own. Calling b(true) attaches an entry sequence and, if shake is on, a delayed shake
 * sequence kept in shakeAction. Calling b(false) attaches a short exit action and detaches that
 * shake. setCount needs the counted variant, because counter is assigned only when countAlert is
 * true.
 */
package app.hud;

import app.GroupedNumberLabel;
import app.RacerGame;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import d.c.a.t.e_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.c_2;
import d.c.a.v.a.i.m;

public class AlertDialog2 extends Table {
	public GroupedNumberLabel counter;

	public d.c.a.v.a.a_2 shakeAction;

	public boolean shakeEnabled;

	public AlertDialog2(RacerGame app, m assets, boolean shake, boolean countAlert) {
		super();
		shakeEnabled = shake;
		content = new Table();
		if (countAlert) {
			content.a(assets.a("alertNumber"));
			counter = app.getLabelFactory().style("little").createNumberLabel("");
			c_2 d = content.d(counter);
			d.i(8f);
			d.h(1f);
			setCount(1);
		} else {
			content.a(assets.a("alert"));
		}
		// Sets content's size to the width and height reported by its d0() background, so the J()
		// and z() overrides return that size.
		content.e(content.d0().b(), content.d0().a());
		b(false);
		content.c(true);
		// J() and z() are overridden below to return content's values, so these halves come from
		// the size just set on the line above.
		content.b(J() * 0.5f, z() * 0.5f);
		d(content);
	}

	/**
	 * The J and z overrides read this field, so it must be assigned before either is called; the
	 * constructor assigns it first.
	 */
	public Table content;

	@Override
	public float J() {
		return content.J();
	}

	@Override
	public void b(boolean visible) {
		// The entry sequence is attached only when N() is false and visible is true, and the exit
		// action only in the reverse case. Repeated calls with an unchanged value leave running
		// actions alone.
		if (!N() && visible) {
			content.t();
			content.a(a_2.b(a_2.f(0f, 0f), a_2.c(0f), a_2.c(1f, 1f, 0.5f, e_2.m)));
		}
		if (N() && !visible) {
			content.t();
			content.a(a_2.d(0.1f));
		}
		// The super call comes after both checks, so they read N() from before this change.
		super.b(visible);
		if (visible && shakeEnabled) {
			// A new shake is built only when content.w().a(shakeAction, true) is false; otherwise
			// the stored sequence stays in place.
			if (!content.w().a(shakeAction, true)) {
				content.d(0f);
				d.c.a.v.a.h.m shakeLeft = a_2.e(-25f, 0.1f);
				d.c.a.v.a.h.m shakeRight = a_2.e(25f, 0.1f);
				d.c.a.v.a.h.m shakeEnd = a_2.c(0f, 0.1f, e_2.k);
				// The sequence is a 1.5 wait, then the shakeLeft/shakeRight pair under count 3,
				// then shakeEnd; it is kept so a later hide can pass the same object to content.b.
				shakeAction = a_2.a(a_2.b(a_2.b(1.5f), a_2.a(3, a_2.b(shakeLeft, shakeRight)), shakeEnd));
				content.a(shakeAction);
			}
		} else {
			// Runs on hide or when shake is off; shakeAction may still be null if no shake was
			// ever built.
			content.b(shakeAction);
		}
	}

	public void setCount(int count) {
		counter.setNumber(count);
	}

	@Override
	public float z() {
		return content.z();
	}
}
