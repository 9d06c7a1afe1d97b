/*
 * Runs a paid speed boost for a race. Activating it can charge coins and stores a flag in
 * preferences, and reset() re-activates from that flag without charging. While the game is
 * playing, update() raises a speed factor until the score reaches a target. It then slows back to
 * 1, blinks the sprite and switches off. A sprite and a glow spray follow the last played touch
 * point and turn toward the direction of movement. Call update() each frame with the current Level
 * before draw().
 */
package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.effects.Spray;
import com.lorriro.scribbleracer2.game.gadgets.ReduceHeadStartCosts;
import com.lorriro.scribbleracer2.widgets.main.HeadStartWidget;

public class HeadStartManager {
    
    private Game game;
    private Preferences prefs;
    
    private Sprite headStartSprite;
    private Sprite megaHeadStartSprite;
    private Sprite activeSprite;
    
    private Spray headStartSpray;
    private Spray megaHeadStartSpray;
    private Spray activeSpray;

    /**
     * These are base prices; the cost getters subtract the gadget's reductions from them.
     */
    private final int HEAD_START_COSTS = 1370;
    private final int MEGA_HEAD_START_COSTS = 5500;
    
    /**
     * One of these becomes activeTargetScore, and the boost keeps accelerating until the play
     * score reaches it.
     */
    private final int HEAD_START_TARGET_SCORE = 10000;
    private final int MEGA_HEAD_START_TARGET_SCORE = 25000;
    
	private boolean headStartActive = false;   
	private boolean megaHeadStartActive = false;
	private boolean boostActive = false;
	private float boostTime = 0;
	/**
	 * The speed factor climbs from 1 to 10 at 10 per second, so full speed takes 0.9 s. It falls
	 * at 4 per second, so going from 10 back to 1 takes 2.25 s.
	 */
	private float currentSpeedFactor = 1f;
	private float targetSpeedFactor = 10f;
	private float speedFactorAcceleration = 10;
	private float speedFactorDeceleration = 4;
	private float blinkTimer = 0f;
	private int blinkCounter = 0;
	/**
	 * While at full speed, the sprite gets a new random offset every 0.045 s, in [-5, 5) on each
	 * axis.
	 */
	private float currentSpriteShockDelay = 0f;
	private float spriteShockDelay = 0.045f;
	private float spriteShockIntensity = 5;
	private Vector2 spriteShockOffset = new Vector2();
	
	private boolean soundPlaying;

	
	private ReduceHeadStartCosts gadget;
	private HeadStartWidget headStartWidget;
	private HeadStartWidget megaHeadStartWidget;

	private int activeTargetScore;
	
	private Vector2 tempVector = new Vector2();
	/**
	 * This is in degrees per second. At dt = 1/60 the sprite turns at most 2.5 degrees per frame.
	 */
	private float maxSpriteRotation = 150;
	
	/**
	 * This stays false until the first playing frame, which clears the stored flags.
	 */
	private boolean consumed = false;

	private final String PREF_KEY = "HEAD_START";
	private final String HEAD_START_KEY = "headStart";
	private final String MEGA_HEAD_START_KEY = "megaHeadStart";

	/**
	 * This fade is used when the target is reached; leaving play stops the sound with a fade of 0.
	 */
	private float soundFadeOutTime = 5;
	
	public HeadStartManager(Game game) {
	    this.game = game;
        prefs = Gdx.app.getPreferences(PREF_KEY);
        
        headStartSprite = game.getSharedAtlasLinear().createSprite("headStart");
        megaHeadStartSprite = game.getSharedAtlasLinear().createSprite("megaHeadStart");
        
        // The pivot at 75% height matches the offset used in update(), so the sprite rotates
        // around the touch point.
        megaHeadStartSprite.setOrigin(megaHeadStartSprite.getWidth() * 0.5f, megaHeadStartSprite.getHeight() * 0.75f);
        headStartSprite.setOrigin(headStartSprite.getWidth() * 0.5f, headStartSprite.getHeight() * 0.75f);
        
        headStartSpray = new Spray(game, game.getSharedAtlasLinear(), "headStartGlowDot", 100);
        megaHeadStartSpray = new Spray(game, game.getSharedAtlasLinear(), "megaHeadStartGlowDot", 100);
        
        initSpray(headStartSpray);
        initSpray(megaHeadStartSpray);
        
        gadget = (ReduceHeadStartCosts) game.getItemsManager().getGadgetsManager().getGadget(ReduceHeadStartCosts.class);
        
        // This must run after the sprites, sprays and gadget exist, because restoring from
        // preferences assigns the active sprite and spray.
        reset();
	}

	private void initSpray(Spray spray) {
        spray.setFadeOutSpeed(2);
        spray.setDropSpeed(0);
        spray.setSpeed(1500);
        spray.setEmitInterval(0.0001f, 0.0002f);
        spray.setSlowDown(0f);
        spray.setVariation(0.5f);
	}

    /**
     * Both flags are cleared before the stored keys are read, because each activate method returns
     * early if one is already active. If both keys are true, only the normal head start takes
     * effect.
     */
    public void reset() {
        headStartActive = false;
        megaHeadStartActive = false;
        boostActive = false;
        
        if(prefs.getBoolean(HEAD_START_KEY)) activateHeadStart(false);
        if(prefs.getBoolean(MEGA_HEAD_START_KEY)) activateMegaHeadStart(false);

        consumed = false;
        currentSpeedFactor = 1;
        
        blinkTimer = 0;
        blinkCounter = 0;
        
        headStartSprite.setAlpha(1);
        megaHeadStartSprite.setAlpha(1);

        headStartSprite.setRotation(0);
        megaHeadStartSprite.setRotation(0);
        
        currentSpriteShockDelay = 0;
        spriteShockOffset.set(0,0);
    }
    
    /**
     * Requires at least 5 unlocked drawings and compares coins against the base price.
     */
    public boolean isHeadStartPossible() {
        return game.getDrawingsManager().getUnlockedCount() >= 5 && game.getShop().getCoins() >= HEAD_START_COSTS;
    }

    public boolean isMegaHeadStartPossible() {
        return game.getDrawingsManager().getUnlockedCount() >= 5 && game.getShop().getCoins() >= MEGA_HEAD_START_COSTS;
    }
    
    /**
     * Does nothing if a head start is already active. The flag is persisted whether or not coins
     * are charged; reset() passes false to restore a purchase that was not yet used.
     */
    public void activateHeadStart(boolean chargeCoins) {
        if(headStartActive || megaHeadStartActive) return;
        headStartActive = true;
        consumed = false;
        activeSprite = headStartSprite;
        activeTargetScore = HEAD_START_TARGET_SCORE;
        activeSpray = headStartSpray;
        savePrefs(headStartActive, megaHeadStartActive);
        if(chargeCoins) {
            game.getShop().subtractCoins(getHeadStartCosts(), "headStart");
            analyticsTrackActivate("headStart");

        }
        hideWidgets();
    }

    public void activateMegaHeadStart(boolean chargeCoins) {
        if(headStartActive || megaHeadStartActive) return;
        megaHeadStartActive = true;
        consumed = false;
        activeSprite = megaHeadStartSprite;
        activeTargetScore = MEGA_HEAD_START_TARGET_SCORE;
        activeSpray = megaHeadStartSpray;
        savePrefs(headStartActive, megaHeadStartActive);
        if(chargeCoins) {
            game.getShop().subtractCoins(getMegaHeadStartCosts(), "megaHeadStart");
            analyticsTrackActivate("megaHeadStart");
        }
        hideWidgets();
    }
    
    /**
     * This does not touch preferences or the head start flags. It reuses the mega sprite, spray
     * and target, and it ends after one second of play because boostTime fails the check in
     * update(). Since it skips the active check, it can replace the sprite of a running head
     * start.
     */
    public void activateBoost() {
        if(boostActive) return;
        boostActive = true;
        boostTime = 1;
        currentSpeedFactor = 1;
        
        blinkTimer = 0;
        blinkCounter = 0;
        
        megaHeadStartSprite.setAlpha(1);
        megaHeadStartSprite.setRotation(0);
        
        currentSpriteShockDelay = 0;
        spriteShockOffset.set(0,0);
        
        activeSprite = megaHeadStartSprite;
        activeTargetScore = MEGA_HEAD_START_TARGET_SCORE;
        activeSpray = megaHeadStartSpray;
    }
    
    private void hideWidgets() {
        if(headStartWidget != null) headStartWidget.hide();
        if(megaHeadStartWidget != null) megaHeadStartWidget.hide();
    }

    /**
     * For example, a reduction of 370 gives a price of 1000.
     */
    public int getHeadStartCosts() {
        return HEAD_START_COSTS - gadget.getReduction();
    }

    public int getMegaHeadStartCosts() {
        return MEGA_HEAD_START_COSTS - gadget.getMegaReduction();
    }
    
    /**
     * If a head start is already active, for example one restored by reset(), the new widget is
     * hidden at once.
     */
    public void setHeadStartWidget(HeadStartWidget headStartWidget) {
        this.headStartWidget = headStartWidget;
        if(isActive()) {
            hideWidgets();
        }
    }

    public void setMegaHeadStartWidget(HeadStartWidget megaHeadStartWidget) {
        this.megaHeadStartWidget = megaHeadStartWidget;
        if(isActive()) {
            hideWidgets();
        }
    }

    /**
     * Nothing happens unless a head start or boost is active.
     */
    public void update(float dt, Level level) {
        if(isActive()) {
            if(level.getPlayController().isPlaying()) {
                // Exact equality holds because acceleration clamps the factor to exactly
                // targetSpeedFactor.
                if(currentSpeedFactor == targetSpeedFactor) {
                    shakeActiveSprite(dt);
                } else {
                    spriteShockOffset.set(0,0);
                }
                
                // Builds the movement of the touch point in track space between the last and
                // current frame. The scroller position is subtracted on x and added on y.
                tempVector.set(
                        level.getPlayController().getTouchPosition().x-level.getTrack().getScroller().getPosition().x,
                        level.getPlayController().getTouchPosition().y+level.getTrack().getScroller().getPosition().y).sub(level.getPlayController().getLastTouchPosition().x-level.getTrack().getScroller().getLastPosition().x,
                                level.getPlayController().getLastTouchPosition().y+level.getTrack().getScroller().getLastPosition().y);
                
                // turn the sprite towards the movement direction, limited to maxSpriteRotation degrees per second
                float newAngle = -tempVector.angle() - 90;
                // Maps the difference into [-180, 180). For example, with current 170 and new
                // -170: -340 % 360 = -340, then +540 = 200, then %360 = 200, then -180 = 20. The
                // sprite turns 20 degrees instead of -340.
                float shortest_angle=((((newAngle - activeSprite.getRotation()) % 360) + 540) % 360) - 180;
                newAngle = activeSprite.getRotation() + Math.min(maxSpriteRotation*dt, Math.max(-maxSpriteRotation*dt, shortest_angle));
                activeSprite.setRotation(newAngle);
                // This is a unit vector along the sprite's heading; a rotation of 0 gives (0, -1).
                tempVector.set(MathUtils.sinDeg(activeSprite.getRotation()), -MathUtils.cosDeg(activeSprite.getRotation()));
                
                if(activeSpray.isEmitting()) {
                    activeSpray.setMainDirection(tempVector.x, tempVector.y);
                    // Particles start 80 units ahead of the touch point along the heading. Touch y
                    // is flipped by subtracting it from FULL_GAME_HEIGHT.
                    activeSpray.setEmitPosition(level.getPlayController().getLastPlayedTouchPosition().x + activeSpray.getMainDirection().x * 80, 
                            Configuration.FULL_GAME_HEIGHT - level.getPlayController().getLastPlayedTouchPosition().y + activeSpray.getMainDirection().y * 80);
                    
                    // The spray speed is 150 at factor 1 and 1500 at full speed.
                    activeSpray.setSpeed(150*currentSpeedFactor);
                    activeSpray.setMainDirection(MathUtils.sinDeg(newAngle), -MathUtils.cosDeg(newAngle));
                }
                activeSpray.update(dt);
                // The boost timer only counts down while playing.
                if(boostActive) {
                    boostTime -= dt;
                }
                // Keeps accelerating while the score is below target and the boost timer has not
                // expired.
                if(level.getPlayController().getScore() < activeTargetScore && !(boostActive && boostTime <= 0)) {
                    currentSpeedFactor = Math.min(currentSpeedFactor + speedFactorAcceleration * dt, targetSpeedFactor);
                    if(!activeSpray.isEmitting()) {
                        activeSpray.startEmit(level.getPlayController().getLastPlayedTouchPosition().x, Configuration.FULL_GAME_HEIGHT - level.getPlayController().getLastPlayedTouchPosition().y, 0, -0.015f);
                    }
                    if(!soundPlaying) {
                        soundPlaying = true;
                        game.getCommonSoundEffects().playLoopHeadStartSound();
                    }
                } else {
                    currentSpeedFactor = Math.max(currentSpeedFactor - speedFactorDeceleration * dt, 1);
                    // Blinking only starts once the speed is fully back to 1.
                    if(currentSpeedFactor == 1) {
                        if(activeSpray.isEmitting()) {
                            activeSpray.stopEmit();
                        }
                        blinkTimer -= dt;
                        if(blinkTimer <= 0) {
                            // Toggles alpha between 1 and 0. blinkTimer starts at 0, so the first
                            // toggle happens on the first frame.
                            activeSprite.setAlpha(1-activeSprite.getColor().a);
                            blinkTimer = 0.2f;
                            blinkCounter++;
                        }
                        // Eleven toggles, 0.2 s apart, make about 2 s of blinking before
                        // everything switches off.
                        if(blinkCounter >= 11) {
                            headStartActive = false;
                            megaHeadStartActive = false;
                            boostActive = false;
                        }
                        
                    }
                    if(soundPlaying) {
                        soundPlaying = false;
                        game.getCommonSoundEffects().stopHeadStartSound(soundFadeOutTime);
                    }
                }
                // Clears the stored flags on the first playing frame, so a run started with a head
                // start cannot restore it after reset().
                if(!consumed) {
                    consumed = true;
                    savePrefs(false, false);
                }
            } else {
                // When not playing, speed, timers and rotation stay frozen and only the sound
                // stops.
                if(soundPlaying) {
                    soundPlaying = false;
                    game.getCommonSoundEffects().stopHeadStartSound(0);

                }
            }
            
            // Places the sprite so its pivot sits on the touch point, plus the shake offset; y is
            // flipped the same way as the spray.
            activeSprite.setPosition(
                level.getPlayController().getLastPlayedTouchPosition().x-activeSprite.getWidth()*0.5f+spriteShockOffset.x, 
                Configuration.FULL_GAME_HEIGHT - level.getPlayController().getLastPlayedTouchPosition().y-activeSprite.getHeight()*0.75f+spriteShockOffset.y);
        }
    }
    
    
    

    private void shakeActiveSprite(float dt) {
        currentSpriteShockDelay -= dt;
        if(currentSpriteShockDelay <= 0) {
            currentSpriteShockDelay = spriteShockDelay;
            spriteShockOffset.set((game.getRandom().nextFloat() * spriteShockIntensity * 2) - spriteShockIntensity
                    , (game.getRandom().nextFloat() * spriteShockIntensity * 2) - spriteShockIntensity);
        }
    }

    /**
     * The spray is drawn first so the sprite appears on top. Call this inside the shared
     * SpriteBatch's begin/end.
     */
    public void draw() {
        if(isActive()) {
            activeSpray.draw(game.getSpriteBatch());
            activeSprite.draw(game.getSpriteBatch());
        }
    }


    private void savePrefs(boolean headStart, boolean megaHeadStart) {
        prefs.putBoolean(HEAD_START_KEY, headStart);
        prefs.putBoolean(MEGA_HEAD_START_KEY, megaHeadStart);
        // flush() writes the values immediately, so they survive an app restart.
        prefs.flush();
    }

	public boolean isActive() {
		return headStartActive || megaHeadStartActive || boostActive;
	}

	/**
	 * Head start gives 2.8 and mega gives 3.5. A boost alone gives 1.
	 */
	public float getScoreMultiplier() {
	    return headStartActive ? 2.8f : megaHeadStartActive ? 3.5f : 1;
	}

    /**
     * This ranges from 1 to targetSpeedFactor (10).
     */
    public float getSpeedFactor() {
        return currentSpeedFactor;
    }

    private void analyticsTrackActivate(String itemId) {
        game.getGoogleAnalytics().trackSelectContent("headStart", itemId);
    }

}
