/*
 * Runs the head start and mega head start boosts for the racer. Activating one stores both flags
 * in a preference set, spending coins only on a purchase, and reset reactivates whatever those
 * flags hold. While a mode is active, update steers one sprite and particle trail from the racer's
 * front and back points and raises a boost multiplier until the racer's distance passes the mode's
 * duration. The boost then decays to 1, the sprite ticks 11 times and all modes switch off. The
 * first driving frame writes both flags back as false, so a stored boost only survives a restart
 * until the racer drives.
 */
package app.game;

import app.GameConfig;
import app.RacerGame;
import app.session.particles.ParticleTrail;
import app.ui.menu.HeadStartPanel;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.game.gadgets.ReduceHeadStartCosts;

import d.c.a.e_2;
import d.c.a.l;

public class HeadStartController {

	public RacerGame app;
	public l preferences;
	/**
	 * activeSprite and activeGlow point at the pair chosen by the last activation; update and
	 * render use them only while isActive is true.
	 */
	public d.c.a.r.o.j headStartSprite,
			megaHeadStartSprite,
			activeSprite;
	public int activeDuration;
	public ParticleTrail headGlow, megaGlow, activeGlow;
	public boolean headStartActive = false, megaActive = false;
	public HeadStartPanel headStartPanel, megaHeadStartPanel;
	public boolean timedMode = false;
	public float time = 0;

	public ReduceHeadStartCosts reduceCosts;
	/**
	 * boost climbs boostRate per second and falls boostDecay per second between 1 and maxBoost:
	 * from 1 it reaches 10 in 0.9 s and decays back in 2.25 s.
	 */
	public float boost = 1f, maxBoost = 10f, boostRate = 10,
			boostDecay = 4f;
	public float tickTimer = 0;
	public int ticks = 0;

	/**
	 * Jitter offsets are redrawn every 0.045 s within plus or minus jitterRadius.
	 */
	public float jitterTimer = 0,
			jitterInterval = 0.045f;
	public float jitterRadius = 5f;
	public Vector2 jitter = new Vector2();
	public Vector2 direction = new Vector2();
	public float maxTurnRate = 150f;

	public boolean glowStarted = false;
	/**
	 * Set on the first boosting frame and cleared when the boost ends or the racer stops driving,
	 * so stopHeadStart and setHeadStartVolume run once per change rather than every frame.
	 */
	public boolean hasStarted;
	public float fadeVolume = 5f;

	public HeadStartController(RacerGame app) {
		this.app = app;
		
		preferences = e_2.a.a("HEAD_START");

		headStartSprite = app.getAtlas().a("headStart");
		megaHeadStartSprite = app.getAtlas().a("megaHeadStart");

		// The same 0.5 and 0.75 fractions of q() and l() are subtracted from the racer position in
		// update, keeping that point of the sprite on the racer.
		megaHeadStartSprite.a(megaHeadStartSprite.q() * 0.5f, 
				megaHeadStartSprite.l() * 0.75f);

		headStartSprite.a(headStartSprite.q() * 0.5f,
				headStartSprite.l() * 0.75f);

		headGlow = new ParticleTrail(app, app.getAtlas(), "headStartGlowDot",
				100);
		megaGlow = new ParticleTrail(app, app.getAtlas(),
				"megaHeadStartGlowDot", 100);

		configureTrail(headGlow);
		configureTrail(megaGlow);

		// Fetched before reset, since the purchase cost getters read it.
		reduceCosts = (ReduceHeadStartCosts)app.getRace().getGadgets()
				.getGadget(ReduceHeadStartCosts.class);

		// Runs last because it reads preferences and touches both sprites set up above.
		reset();
	}

	public final void configureTrail(ParticleTrail trail) {
		trail.setFadeRate(2f);
		trail.setLagRate(0);
		trail.setSpeed(1500f);
		trail.setRange(0.0001f,
				0.0002f);
		trail.setSpread(0);
		trail.setLifetime(0.5f);
	}

	public void activateMega(boolean purchase) {

		// Only one mode runs at a time; a call while either is active changes nothing, including
		// stored flags and coins.
		if (!headStartActive && !megaActive) {
			megaActive = true;
			glowStarted = false;

			activeSprite = megaHeadStartSprite;
			// Compared with the racer's distance in update: mega boosts until 25000, head start
			// until 10000.
			activeDuration = 25000;
			activeGlow = megaGlow;
			
			// Storing the flags lets reset reactivate this mode later without charging again.
			saveState(headStartActive, megaActive);

			if (purchase) {
				app.getShop().spendCoins(getMegaCost(), "megaHeadStart");
				persistStat("megaHeadStart");
			}

			refreshEffects();

		}
	}

	/**
	 * The gadget's reduction lowers the price, e.g. a reduction of 500 gives 5000; canActivateMega
	 * still compares coins with 5500.
	 */
	public int getMegaCost() {
		return 5500 - reduceCosts.getMegaReduction();
	}

	/**
	 * Head start wins if both flags are set; timed mode alone gives 1.
	 */
	public float getSpeedMultiplier() {
		if (headStartActive)
			return 2.8f;
		return megaActive ? 3.5f : 1f;
	}

	public float getBoost() {
		return boost;
	}

	public final void refreshEffects() {
		if (headStartPanel != null) {
			headStartPanel.animateIn();
		}
		if (megaHeadStartPanel != null) {
			megaHeadStartPanel.animateIn();
		}
	}

	public boolean isActive() {
		return headStartActive || megaActive || timedMode;
	}

	/**
	 * Animating at once covers a panel attached after activation.
	 */
	public void setHeadStartPanel(HeadStartPanel panel) {
		headStartPanel = panel;
		if (isActive()) {

			refreshEffects();
		}
	}

	public void setMegaHeadStartPanel(HeadStartPanel panel) {
		megaHeadStartPanel = panel;

		if (isActive()) {
			refreshEffects();
		}
	}

	/**
	 * Needs at least five drawings and 1370 coins, whatever getHeadStartCost returns.
	 */
	public boolean canActivateHeadStart() {
		return app.getDrawings().getCount() >= 5
				&& app.getShop().getCoins() >= 1370;
	}

	public boolean canActivateMega() {
		return app.getDrawings().getCount() >= 5
				&& app.getShop().getCoins() >= 5500;
	}

	public void reset() {
		headStartActive = false;
		megaActive = false;

		timedMode = false;
		
		// Head start is tried first, so if both stored flags are true the mega call finds
		// headStartActive set and does nothing.
		if (preferences.a("headStart")) {
			activateHeadStart(false);
		}
		if (preferences.a("megaHeadStart")) {
			activateMega(false);
		}
		glowStarted = false;

		boost = 1f;
		tickTimer = 0;
		ticks = 0;

		headStartSprite.b(1);
		megaHeadStartSprite.b(1);

		headStartSprite.c(0);
		megaHeadStartSprite.c(0);

		jitterTimer = 0;
		jitter.c(0, 0);

	}

	public void activateHeadStart(boolean purchase) {
		if (!headStartActive && !megaActive) {
			headStartActive = true;
			glowStarted = false;

			activeSprite = headStartSprite;
			activeDuration = 10000;
			activeGlow = headGlow;

			saveState(headStartActive, megaActive);

			if (purchase) {
				app.getShop().spendCoins(getHeadStartCost(), "headStart");
				persistStat("headStart");
			}

			refreshEffects();
		}
	}

	public int getHeadStartCost() {
		return 1370 - reduceCosts.getReduction();
	}

	public final void updateJitter(float delta) {
		jitterTimer -= delta;
		if (jitterTimer <= 0) {
			jitterTimer = jitterInterval;
			// Each offset is nextFloat times twice the radius minus the radius, e.g. 0.3 gives 0.3
			// * 10 - 5 = -2.
			jitter.c(
					app.getRandom().nextFloat() * jitterRadius * 2f - jitterRadius,
					app.getRandom().nextFloat() * jitterRadius * 2f - jitterRadius);
		}
	}

	public void update(float delta, Level level) {
		if (isActive()) {

			// When the racer stops, the headStart volume is set to 0 once; the sprite is still
			// placed at the end.
			if (!level.getRacer().isDriving()) {
				if (hasStarted) {
					hasStarted	 = false;
					app.getLevels().setHeadStartVolume(0);
				}
			} else {

				// Exact equality works because Math.min clamps boost to exactly maxBoost; below
				// that the jitter is zeroed.
				if (boost == maxBoost) {
					updateJitter(delta);
				} else {
					jitter.c(0, 0);
				}

				// Front and back points are each corrected by the track's offsets, x offsets
				// subtracted and y offsets added.
				direction.c(
						level.getRacer().getFront().x - level.getTrack().getOffsets().getFrontOffset().x,
						level.getRacer().getFront().y
								+ level.getTrack().getOffsets().getFrontOffset().y);
				direction.d(
						level.getRacer().getBack().x - level.getTrack().getOffsets().getBackOffset().x,
						level.getRacer().getBack().y
								+ level.getTrack().getOffsets().getBackOffset().y);

				// signed angle difference wrapped into (-180, 180]
				float angleDiff = (((-direction.b()
						- 90 - activeSprite.o()) % 360) + 540) % 360 - 180;

				// The wrapped difference takes the shorter turn, e.g. -direction.b() - 90 - o() =
				// 270 gives (810 % 360) - 180 = -90; adding 540 keeps the operand positive, since
				// Java's % keeps the dividend's sign. The step is clamped to maxTurnRate per
				// second, 2.4 degrees for a 0.016 s frame.
				float angle = activeSprite.o()
						+ Math.min(maxTurnRate * delta, Math.max(-maxTurnRate
								* delta, angleDiff));

				activeSprite.c(angle);
				direction.c(
						d.c.a.t.g_2.e(activeSprite.o()),
						-d.c.a.t.g_2.b(activeSprite.o()));

				if (activeGlow.isRunning()) {
					activeGlow.setDirection(direction.x, direction.y);
					// y is flipped against VIEWPORT_HEIGHT like the sprite below, and the trail
					// offset is scaled by 80.
					activeGlow.setPosition(level.getRacer().getPosition().x
							+ activeGlow.getOffset().x * 80,
							GameConfig.VIEWPORT_HEIGHT - level.getRacer().getPosition().y
									+ activeGlow.getOffset().y * 80);

					// Trail speed follows boost: 150 at boost 1, 1500 at maxBoost.
					activeGlow.setSpeed(boost * 150);

					activeGlow.setDirection(
							d.c.a.t.g_2.e(angle),
							-d.c.a.t.g_2.b(angle));
				}
				// Updated on every driving frame, including after stop was called.
				activeGlow.update(delta);

				// time only counts down while driving; boosting ends when distance reaches
				// activeDuration or, in timed mode, when time runs out.
				if (timedMode) {
					time -= delta;
				}

				if (level.getRacer().getDistance() < activeDuration
						&& (!timedMode || time > 0f)) {

					boost = Math.min(boost + boostRate * delta, maxBoost);
					if (!activeGlow.isRunning()) {
						activeGlow.start(level.getRacer().getPosition().x, GameConfig.WORLD_HEIGHT
								- level.getRacer().getPosition().y, 0, -0.015f);
					}
					
					if (!hasStarted) {
						hasStarted= true;
						app.getLevels().stopHeadStart();
					}

				} else {
					boost = Math.max(boost - boostDecay * delta, 1f);
					// The end sequence starts only once boost is exactly 1, which Math.max
					// guarantees after enough decay.
					if (boost == 1f) {
						if (activeGlow.isRunning()) {
							activeGlow.stop();
						}
						// tickTimer is 0 after reset, so the first tick is immediate and the
						// eleventh comes 2 s later, clearing all three modes so isActive turns
						// false.
						tickTimer -= delta;
						if (tickTimer <= 0) {
							activeSprite.b(1 - activeSprite.k().d_5);
							tickTimer = 0.2f;
							ticks++;
						}
						if (ticks >= 11) {
							headStartActive = false;
							megaActive = false;

							timedMode = false;
						}
					}
					if (hasStarted) {
						hasStarted = false;
						app.getLevels().setHeadStartVolume(fadeVolume);
					}
				}

				// Clearing the stored flags on the first driving frame means a restart after this
				// point does not bring the boost back.
				if (!glowStarted) {
					glowStarted = true;
					// save this state
					saveState(false, false);
				}

			}

			// Runs whether or not the racer is driving, so the sprite keeps following the racer
			// plus jitter.
			activeSprite.b(level.getRacer().getPosition().x
					- activeSprite.q() * 0.5f + jitter.x,
					GameConfig.VIEWPORT_HEIGHT - level.getRacer().getPosition().y
					- activeSprite.l() * 0.75f + jitter.y);
		}
	}

	/**
	 * Draws the trail before the sprite and nothing while no mode is active.
	 */
	public void render() {
		if (isActive()) {
			activeGlow.drawTo(app.getAssets());
			activeSprite.a(app.getAssets());
		}
	}

	public final void persistStat(String string) {
		app.getAnalytics().logEvent("headStart", string);
	}

	/**
	 * Flushes at once, so a controller built later sees these values in reset.
	 */
	public final void saveState(boolean head, boolean mega) {

		preferences.b("headStart", head);
		preferences.b("megaHeadStart", mega);
		preferences.flush();
		
	}
}
