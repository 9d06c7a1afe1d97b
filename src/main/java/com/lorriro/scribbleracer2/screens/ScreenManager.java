/*
 * Switches between screens with a fade transition and keeps a back stack. showScreen optionally
 * unloads or keeps the outgoing screen and records it on the stack. It then either hands both
 * screens to the shared TransitionScreen or, when no screen is current yet, queues the new one in
 * nextScreenToShow, and finally loads or reinitialises the target. render() completes a queued
 * switch once the asset manager reports loading done, which also lifts the transition lock. While
 * mTransitionActive is set, showScreen and handleBackButton do nothing.
 */
package com.lorriro.scribbleracer2.screens;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.screens.transition.FadeInOutTransitionEffect;
import com.lorriro.scribbleracer2.screens.transition.TransitionEffect;
import com.lorriro.scribbleracer2.screens.transition.TransitionScreen;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;

import java.util.ArrayList;
import java.util.Stack;

public class ScreenManager {
	
    public static final String TAG = ScreenManager.class.getName();
    private Game game;
    // screens
    private TransitionableScreen currentScreen = null;
    private TransitionableScreen nextScreenToShow;
    private Stack<TransitionableScreen> screenStack = new Stack<TransitionableScreen>();
    /**
     * Outgoing screens left loaded because unloadPrevious was false. A later call that asks for it
     * unloads them all, and a screen revisited through back is dropped from this list.
     */
    private ArrayList<TransitionableScreen> previouslyKeptScreens = new ArrayList<TransitionableScreen>();
    // transition manager
    private FadeInOutTransitionEffect fadeOutTransitionEffect;
    private FadeInOutTransitionEffect fadeInTransitionEffect;
    private TransitionScreen transitionScreen;
    /**
     * Fade out comes first, then fade in; the list is handed to the TransitionScreen on each
     * switch.
     */
    private ArrayList<TransitionEffect> fadeInFadeOutEffects = new ArrayList<TransitionEffect>();
    private static final float TRANSITION_DURATION = 0.5f;
    private boolean mTransitionActive = false;
    private boolean startAnimation = false;

    public ScreenManager(Game game) {
    	
        this.game = game;
        // transition effects
        fadeOutTransitionEffect = new FadeInOutTransitionEffect(game, false);
        fadeInTransitionEffect = new FadeInOutTransitionEffect(game, true);
        // Each fade lasts 0.25 seconds.
        fadeOutTransitionEffect.setDuration(0.25f);
        fadeInTransitionEffect.setDuration(0.25f);
        // add transition effects to list
        fadeInFadeOutEffects.add(fadeOutTransitionEffect);
        fadeInFadeOutEffects.add(fadeInTransitionEffect);
        transitionScreen = new TransitionScreen(game);
    }

    /**
     * 
     * @param screen
     *            next screen to load.
     * @param addToStack
     *            true to add current screen to stack.
     */
    public void showScreen(TransitionableScreen screen, boolean addToStack) {
        // Defaults: no bar, previous screen unloaded, kept screens left alone, not a splash
        // screen.
        showScreen(screen, false, addToStack, true, false, false);
    }

    /**
     * Pushes without any switch, so back can later return to a screen that was never current.
     */
    public void addScreenToBackStack(TransitionableScreen screen) {
        screenStack.push(screen);
    }

    public void showScreen(TransitionableScreen screen, boolean showBar, boolean addToStack, boolean unloadPrevious, boolean unloadPreviouslyKeptScreens, boolean isSplashScreen) {
        // A call during a transition is dropped entirely, not queued.
        if (!mTransitionActive) {
            // clear old screens when needed
            if (unloadPreviouslyKeptScreens) {
                // Removes from the end so indices stay valid while the list shrinks.
                for (int i = previouslyKeptScreens.size() - 1; i >= 0; i--) {
                    previouslyKeptScreens.remove(i).unload();
                }
            }
            if (currentScreen != null) {
                if (addToStack) {
                    screenStack.push(currentScreen);
                }
                if (!unloadPrevious) {
                    previouslyKeptScreens.add(currentScreen);
                }
            }
            // transition
            fadeOutTransitionEffect.reset();
            fadeInTransitionEffect.reset();
            // Removes every stack entry of the target's class, including one just pushed. Example:
            // with stack [Menu, Shop] and Game current, showScreen(Shop, true) pushes Game to give
            // [Menu, Shop, Game], then removes Shop, leaving [Menu, Game].
            for (int i = screenStack.size() - 1; i >= 0; i--) {
                if (screenStack.get(i).getClass().equals(screen.getClass())) {
                    screenStack.remove(i);
                }
            }
            // With no current screen, as on the first call, there is nothing to fade from, so the
            // target waits in nextScreenToShow for render().
            if (currentScreen != null) {
                mTransitionActive = true;
                TransitionScreen usedScreen = transitionScreen;
                usedScreen.init(currentScreen, screen, fadeInFadeOutEffects, unloadPrevious);
                usedScreen.setShowBar(showBar);
                game.setScreen(usedScreen);
            } else {
                nextScreenToShow = screen;
            }

            if (game.getGoogleAnalytics() != null) {
                game.getGoogleAnalytics().reportNewScreen(screen.getName());
            }
            
            // load() runs for an unloaded target and reInit() for one still loaded, such as a kept
            // screen.
            if (!screen.isLoaded()) {
            	screen.load();
            } else {
                screen.reInit();
            }
        }
    }
    
    public void render() {
    	
        // AssetManager.update() returns true once all queued assets are loaded, and until then the
        // switch waits. mTransitionActive is cleared only when a queued screen is shown here.
        if (game.getAssetManager().update()) {
            if (nextScreenToShow != null) {
                game.setScreen(nextScreenToShow);
                currentScreen = nextScreenToShow;
                mTransitionActive = false;
            }
            nextScreenToShow = null;
        }
    }

    public void update() {
    }

    public void handleBackButton() {
        // Ignored while a transition runs or before any screen is current.
        if (!mTransitionActive && currentScreen != null) {
            if (!currentScreen.handleBackButton()) {
        		if (!screenStack.isEmpty()) {
        			TransitionableScreen lastScreen = screenStack.pop();
                    // The popped screen is about to become current again, so it is taken off the
                    // kept list and a later call that clears kept screens will not unload it.
                    for (int i = previouslyKeptScreens.size() - 1; i >= 0; i--) {
                        if (previouslyKeptScreens.get(i).equals(lastScreen)) {
                            previouslyKeptScreens.remove(i);
                        }
                    }
        			// The popped screen is not pushed again, and the screen being left is
        			// unloaded.
        			showScreen(lastScreen, false, false, true, false, false);
        		} else {
        			// With an empty back stack, Back exits the application.
        			Gdx.app.exit();
        		}
            }
        }
    }

    public void pause() {
        if (currentScreen != null) {
            currentScreen.pause();
        }
    }

    public void resume() {
        if (currentScreen != null) {
            currentScreen.resume();
        }
    }

    public void resize(int width, int height) {
        if (currentScreen != null) {
            currentScreen.resize(width, height);
        }
    }

    public TransitionableScreen getNextScreenToShow() {
        return nextScreenToShow;
    }

    public void setNextScreenToShow(TransitionableScreen nextScreenToShow) {
        this.nextScreenToShow = nextScreenToShow;
    }

    /**
     * Unloads and disposes each stacked screen and then the current one, and empties the stack.
     */
    public void dispose() {
        for (int i = 0; i < screenStack.size(); i++) {
            if (screenStack.get(i) != null) {
                screenStack.get(i).unload();
                screenStack.get(i).dispose();
            }
        }
        screenStack.clear();
        if (currentScreen != null) {
            currentScreen.unload();
            currentScreen.dispose();
        }
    }

    public TransitionableScreen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Initialises both fade effects, fade in first.
     */
    public void init() {
        fadeInTransitionEffect.init();
        fadeOutTransitionEffect.init();
    }
}
