/*
 * Switches between TimedScene screens with a fade transition and keeps a back stack. pending holds
 * the screen on display. changeScreen either starts a transition from pending to the target or,
 * when nothing is shown yet, stores the target in current. finishTransition later shows current
 * once the asset manager's x() allows it. history is the stack that goBack pops, and historyList
 * collects screens that a later changeScreen with isNext resets.
 */
package game.screen;

import app.RacerGame;
import app.screen.transition.FadeTransition;
import app.screen.transition.TimedScene;
import app.screen.transition.Transition;
import app.screen.transition.TransitionSequence;
import d.c.a.e_2;

import java.util.ArrayList;
import java.util.Stack;

public class ScreenManager {
	// region ATTRIBUTES
	public TimedScene current; // Screen that is waiting to take the place of the pending one.
	public TimedScene pending = null;
	public Stack<TimedScene> history = new Stack<TimedScene>();
	public ArrayList<TimedScene> historyList = new ArrayList<TimedScene>();
	public FadeTransition fadeIn;
	public FadeTransition fadeOut;
	public TransitionSequence transition;
	public ArrayList<Transition> listeners = new ArrayList<Transition>();
	public RacerGame game;
	public boolean transitioning = false;
	// endregion

	// region CTOR
	public ScreenManager(RacerGame game) {
		this.game = game;

		fadeIn = new FadeTransition(game, false);
		fadeOut = new FadeTransition(game, true);

		fadeIn.setDuration(0.25f);
		fadeOut.setDuration(0.25f);

		listeners.add(fadeIn);
		listeners.add(fadeOut);

		transition = new TransitionSequence(game);
	}
	// endregion

	// region PROPERTIES
	public void setScreen(TimedScene scene, boolean keep) {
		// Argument order matters here. This method's keep fills changeScreen's togo slot, which
		// decides whether the shown screen is pushed onto history. changeScreen's own keep is
		// true, so nothing is added to historyList.
		changeScreen(scene, false, keep, true, false, false);
	}

	/**
	 * Returns pending, the screen now shown, not the current field.
	 */
	public TimedScene getCurrent() { return pending; }
	// endregion

	// region METHODS
	public void goBack() {
		if (!transitioning) {
			// Only acts when the shown screen's isOpaque returns false; GameScreen always returns
			// true.
			if (pending != null && !pending.isOpaque()) {
				if (!history.isEmpty()) {
					TimedScene oldScene = history.pop();
					// Removes every entry equal to the popped screen from historyList. It walks
					// backward so that removals don't shift indexes not yet visited.
					int i = historyList.size() - 1;

					while (i >= 0) {
						if (historyList.get(i).equals(oldScene)) {
							historyList.remove(i);
						}
						--i;
					}

					// Passing togo as false keeps the screen being left off the history stack.
					changeScreen(oldScene, false, false, true, false, false);
				} else {
					// When history is empty, control passes to e_2.a.b().
					e_2.a.b();
				}
			}
		}
	}

	public void resizeTransitions() {
		fadeOut.show();
		fadeIn.show();
	}

	public void finishTransition() {
		if (game.getAssetManager().x()) {
			if (current != null) {
				game.showScreen(current);
				pending = current;
				// transitioning is cleared only here, and only when a screen was queued in
				// current.
				transitioning = false;
			}

			current = null;
		}
	}

	public void changeScreen(TimedScene scene, boolean fade, boolean togo, boolean keep, boolean isNext, boolean silent) {
		// Calls made during a transition are ignored.
		if (!transitioning) {
			if (isNext) {
				for (int i = historyList.size() - 1; i >= 0; --i) {
					historyList.remove(i).reset();
				}
			}
			if (pending != null) {
				if (togo) {
					history.push(pending);
				}

				if (!keep) {
					historyList.add(pending);
				}
			}

			fadeIn.reset();
			fadeOut.reset();

			// Drops history entries of the target's class, so at this point the stack holds no
			// earlier screen of that type.
			for (int i = history.size() - 1; i >= 0; --i) {
				if (history.get(i).getClass().equals(scene.getClass())) {
					history.remove(i);
				}
			}

			if (pending != null) {
				transitioning = true;
				transition.start(pending, scene, listeners, keep);
				transition.setDarkMode(fade);
				this.game.showScreen(transition);
			} else {
				current = scene;
			}

			if (game.getAnalytics() != null) {
				game.getAnalytics().trackScreen(scene.getName());
			}

			// A finished scene only gets onEnter; an unfinished one gets finish to prepare it.
			if (scene.isFinished()) {
				scene.onEnter();
			} else {
				scene.finish();
			}
		}
	}

	public void queueScreen(final TimedScene scene) {
		this.current = scene;
	}

	public void disposeAll() {
		// Each history screen, and after them pending, gets reset followed by a().
		for (int i = 0; i < history.size(); ++i) {
			if (history.get(i) != null) {
				history.get(i).reset();
				history.get(i).a();
			}
		}

		history.clear();

		if (pending != null) {
			pending.reset();
			pending.a();
		}
	}
	// endregion
}
