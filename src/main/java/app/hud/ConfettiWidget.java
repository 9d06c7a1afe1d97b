/*
 * Confetti effect: 54 particles are created once and parked at twice the screen height. launch
 * adds the widget to the stage and gives each particle a random x and start height above the
 * screen. Each particle then gets a sequence that moves it downward under a random lift value
 * while repeatedly alternating between the (1, -1) and (1, 1) values over a random flipTime. A 10
 * wait ends the widget's own sequence. fadeOut attaches a 0.3 action only while x().d_5 is
 * positive and D() is non-null.
 */
package app.hud;

import app.GameConfig;
import app.RacerGame;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import d.c.a.r.b_2;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.m;

import java.util.ArrayList;

public class ConfettiWidget extends Table {
	public ArrayList<e_2> particles = new ArrayList<e_2>();
	/**
	 * Nine colours; the particle loop uses palette.length, so adding a colour adds particles.
	 */
	public b_2[] palette = new b_2[9];
	public RacerGame app;
	public g_2 stage;
	public float minLift = 3f;
	public float maxLift = 7f;
	public float minDelay = 0.2f;
	public float maxDelay = 0.3f;

	public ConfettiWidget(RacerGame app, g_2 stage, m assets) {
		super();
		this.app = app;
		this.stage = stage;
		d(true);
		a(Touchable.disabled);

		palette[0] = new b_2(b_2.a("00aaff"));
		palette[1] = new b_2(b_2.a("0084cc"));
		palette[2] = new b_2(b_2.a("aaff00"));
		palette[3] = new b_2(b_2.a("84cc00"));
		palette[4] = new b_2(b_2.a("ff0000"));
		palette[5] = new b_2(b_2.a("cc0000"));
		palette[6] = new b_2(b_2.a("feff00"));
		palette[7] = new b_2(b_2.a("ffaa00"));
		palette[8] = new b_2(b_2.a("aa00ff"));

		e_2 r;
		// Three shapes ("confetti0" to "confetti2"), two copies each, nine colours: 3 × 2 × 9 = 54
		// particles.
		for (int i = 0; i < 3; ++i) {
			for (int c = 0; c < 2; ++c) {
				for (int p = 0; p < palette.length; ++p) {
					r = new e_2(assets.a("confetti" + i));
					r.b(r.J() * 0.5f, r.z() * 0.5f);
					b(r);
					// Parked well above the screen until launch gives each particle a starting
					// position.
					r.c(0f, GameConfig.screenHeight * 2f);
					r.b(palette[p]);
					particles.add(r);
				}
			}
		}
	}

	public void fadeOut() {
		if (x().d_5 > 0f) {
			if (D() != null) {
				a(a_2.d(0.3f));
			}
		}
	}

	public void launch() {
		stage.a(this);
		t();
		x().d_5 = 1f;
		for (int i = 0; i < particles.size(); ++i) {
			float startX = app.getRandom().nextFloat() * GameConfig.screenWidth;
			// Start y is screenHeight + startDepth, and the target y is startDepth − 1.2 ×
			// screenHeight − height. Each particle therefore travels 2.2 × screenHeight plus its
			// own height whatever startDepth is. With screenHeight 800, that is 1760 plus the
			// particle height.
			float startDepth = app.getRandom().nextFloat() * GameConfig.screenHeight * 1.2f;
			float lift = minLift + app.getRandom().nextFloat() * (maxLift - minLift);
			float flipTime = minDelay + app.getRandom().nextFloat() * (maxDelay - minDelay);

			particles.get(i).t();
			particles.get(i).a(
				a_2.b(
					a_2.c(startX, GameConfig.screenHeight + startDepth),
					a_2.a(a_2.b(a_2.b(startX, startDepth - GameConfig.screenHeight * 1.2f - particles.get(i).z(), lift)),
					a_2.a(a_2.b(a_2.c(1f, -1f, flipTime),
					a_2.c(1f, 1f, flipTime))))));
		}
		// Queued on the widget itself after launching all particles, ending with a 10 wait
		// followed by a_2.a().
		a(a_2.b(a_2.b(10f), a_2.a()));
	}

}
