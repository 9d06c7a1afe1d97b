/*
 * Runs a share sequence one frame at a time. shareScreenshot records a region and a message;
 * update then waits some frames, starts the capture through ScreenshotFactory, has the screen
 * flash with a sound, and 0.3 seconds later passes the message to the game's share handler. load
 * must queue the flash sound, and loading must finish, before init fetches it. A screen must be
 * set for the flash step to happen.
 */
package com.lorriro.scribbleracer2.social;

import com.badlogic.gdx.audio.Sound;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.screens.ShareShakeAndFlashScreen;

public class ShareManager {

	//vars
	private boolean showFlashAndDialog;
	private String screenshotName;
	private int waitFrames;
	private final int totalWaitFrames;
	private float waitForFlash;
	private boolean takeScreenshot;
	private float screenshotX, screenshotY, screenshotWidth, screenshotHeight;
	private boolean pixelclashLeft;
	private String msg;
	private ScreenshotFactory screenshotFactory;
	private Game game;
	private SoundWrapper flashSound;
	private ShareShakeAndFlashScreen screen;
	
	public ShareManager(Game game) {
		
		//constants
		totalWaitFrames = 15;
		
		//empty vars
		showFlashAndDialog = false;
		screenshotName = "";
		takeScreenshot = false;
		
		//reference to interfaces
		this.game = game;
		screenshotFactory = new ScreenshotFactory();
		
		//delete old screenshots
		deleteOldScreenshots();
	}
	
	public void load() {
		
		this.game.getAssetManager().load("sound/shareFlash.wav", Sound.class);
		
	}
	
	public void unload() {
		
		this.game.unloadAsset("sound/shareFlash.wav");
	}
	
	public void init() {
		
		this.flashSound = new SoundWrapper(this.game.getAssetManager().get("sound/shareFlash.wav", Sound.class));
	}
	
	public void setScreen(ShareShakeAndFlashScreen screen) {
		//set the new screen
		this.screen = screen;
	}
	
	public void shareScreenshot(String msg, boolean pixelclashLeft, String contentType, String itemId) {
		
		// Shares the whole game area.
		shareScreenshot(0, 0, (int)Configuration.FULL_GAME_WIDTH, (int)Configuration.FULL_GAME_HEIGHT, msg, pixelclashLeft, contentType, itemId);
	}
	
	public void shareScreenshot(float x, float y, float w, float h, String msg,  
			boolean pixelclashLeft, String contentType, String itemId) {
		//set screen shot name
		this.screenshotName = "screenshot"+System.currentTimeMillis()+".png";
		//set screenshot bool
		this.takeScreenshot = true;
		this.screenshotX = x;
		this.screenshotY = y;
		this.screenshotWidth = w;
		this.screenshotHeight = h;
		this.pixelclashLeft = pixelclashLeft;
		this.msg = msg;
		//reset wait frames
		this.waitFrames = totalWaitFrames;
		this.showFlashAndDialog = true;
		
		analyticsTrackShare(contentType, itemId);
	}
	
	/**
	 * waitFrames starts at 15. The first call only drops it to 14, the second sees 14 < 15 and
	 * starts the capture, and after the fifteenth call it is 0, so the sixteenth shows the flash.
	 * With no screen set it stays in the waiting branch while waitFrames keeps falling below zero.
	 */
	public void update(float delta) {
		if((showFlashAndDialog) || (waitForFlash > 0)) {
			//wait for some frames before shooting
			if(waitFrames > 0 || screen == null) {
				if(waitFrames < totalWaitFrames) {
					if(takeScreenshot) {
						//start screen shot
						screenshotFactory.saveScreenshot(screenshotX, screenshotY, screenshotWidth, screenshotHeight, true, pixelclashLeft, this.screenshotName);
						//set screenshot to false
						takeScreenshot = false;
					}
				}
				
				waitFrames--;
			}
			else {
				if(showFlashAndDialog) {
					showFlashAndDialog = false;
					
					screen.showFlash();
					
					game.getSoundManager().playSound(flashSound);
					// Delta then counts this down, and the frame where it reaches zero or below
					// shares exactly once. After that both outer conditions are false and update
					// does nothing until the next shareScreenshot.
					waitForFlash = 0.3f;
				}
				else {
					if(waitForFlash > 0) {
						waitForFlash -= delta;
					}
					if(waitForFlash <= 0) {
						//share the screenshot
						if(game.getShareOthers() != null) {
							game.getShareOthers().shareScreenshot(msg);
						}
					}
				}
			}
		}
	}

	public boolean isScreenshotReady() {
		
		return this.screenshotFactory.isReady();
	}

	public boolean isTakingScreenshot() {
		
		return this.takeScreenshot;
	}

	public String getScreenshotName() {
		
		return this.screenshotName;
	}
	
	private void deleteOldScreenshots() {
	}
	
	private void analyticsTrackShare(String contentType, String itemId) {
		
		this.game.getGoogleAnalytics().trackShare(contentType, itemId);
	}
}
