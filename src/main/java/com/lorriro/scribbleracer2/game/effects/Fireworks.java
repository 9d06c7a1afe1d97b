/*
 * Runs a fireworks display from a fixed pool of five Burst effects. While started, a countdown
 * launches one idle burst from a random point in the upper half of the screen. Each launched burst
 * gets one of three tints, is aimed upward and plays a sound, and the countdown restarts with a
 * random delay under one second. Every burst is updated and drawn each frame regardless of
 * started, so stop only prevents new launches and bursts already in the air finish normally.
 * dispose releases the sound.
 */
package com.lorriro.scribbleracer2.game.effects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.game.Level;

import java.util.ArrayList;

public class Fireworks {
	
	private ArrayList<Burst> bursts = new ArrayList<Burst>();
	private final float MAX_BURST_DELAY = 1.0f;
	private final float BURST_COUNT = 5f;
	private float burstTime = 0;
	private Vector2 burstStartPos = new Vector2(); 
	
	private Color[] burstColors = new Color[3];
	
	private boolean started;
	
	private SoundWrapper sound;
	
	private Game game;
	
	public Fireworks(Game game, Level level) {
		this.game = game;
		// BURST_COUNT is a float, but the loop still creates exactly five bursts.
		for(int i = 0; i < BURST_COUNT; i++) {
			// Each burst holds the named particle regions four times over and uses speed 700, drop
			// 1000 and variation 2 instead of Burst's defaults.
			Burst burst = new Burst(game, level.getTextureAtlas(), "jumpExplosion", 3);
			bursts.add(burst);
			burst.setSpeed(700f);
			burst.setDropSpeed(1000f);
			burst.setVariation(2f);
		}
		
		burstColors[0] = new Color(0xF9008FFF);
		burstColors[1] = new Color(0x02E3F8FF);
		burstColors[2] = new Color(0xFFDE00FF);
		
		sound = new SoundWrapper(game.getAssetManager().get("sound/firework.wav", Sound.class));
	}
	
	public void update(float dt) {
		
		if(started) {
			burstTime -= dt;
			// If every burst is still exploding, burstTime stays at or below zero and the launch
			// is retried on the next update.
			if(burstTime <= 0) {
				for (int i = 0; i < bursts.size(); i++) {
					Burst burst = bursts.get(i);
					if (!burst.isExploding()) {
						// x falls in [0, GAME_WIDTH) and y in [GAME_HEIGHT / 2, GAME_HEIGHT), so
						// bursts start in the upper half of the screen.
						burstStartPos.set(game.getRandom().nextInt((int)Configuration.GAME_WIDTH), 
								game.getRandom().nextInt((int)(Configuration.GAME_HEIGHT*0.5f)) + 
										Configuration.GAME_HEIGHT * 0.5f);
						
						burst.setTintColor(burstColors[game.getRandom().nextInt(burstColors.length)]);
						burst.explode(burstStartPos, 0f, 1f);
						game.getSoundManager().playSound(sound);

						// The next launch comes after a random delay in [0, 1) seconds.
						burstTime = game.getRandom().nextFloat() * MAX_BURST_DELAY;
						// Only one burst is launched each time the countdown expires.
						break;
					}
				}
			}
		}

		for(int i=0; i < bursts.size(); i++) {
			bursts.get(i).update(dt);
		}
	}
	
	public void draw() {
		for(int i = 0; i < bursts.size(); i++) {
			bursts.get(i).draw();
		}
	}
	
	public void start() {
		started = true;
	}
	
	public void stop() {
		started = false;
	}
	
	public void dispose() {
		if(sound != null) {
			sound.dispose();
			sound = null;
		}
	}
}
