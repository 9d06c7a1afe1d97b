/*
 * Holds a player's id, name, avatar texture and one score per leaderboard id, and takes its avatar
 * through ImageDownloader's listener callback, which stores the texture for getTexture.
 */
package com.lorriro.scribbleracer2.social;

import com.badlogic.gdx.graphics.Texture;
import com.lorriro.scribbleracer2.handlers.GoogleGameServicesInterface;

import java.util.HashMap;

public class GPPlayingEntity implements ImageDownloader.ImageDownloadFinishedListener {

	private String id = null;
	private String name = null;
	private Texture imageTexture;
	private String imageUri = null;
	private HashMap<String, Integer> scores;
	
	/**
	 * With load set, passes itself to gs as the listener for imageUri, so getTexture returns null
	 * until that callback runs.
	 */
	public GPPlayingEntity(String id, String name, String imageUri, GoogleGameServicesInterface gs, boolean load) {
		
		this.scores = new HashMap<String, Integer>();
		
		this.id = id;
		this.name = name;
		this.imageUri = imageUri;
		//load image
		if(load) {
			gs.asyncDownloadTexture(imageUri, this);
		}
	}
	
	public String getName() {
		
		return this.name;
	}
	
	public void setImageTexture(Texture imageTexture) {
		
		this.imageTexture = imageTexture;
	}
	
	public Texture getTexture() {
		
		return this.imageTexture;
	}
	
	/**
	 * A leaderboard id with no stored score reads as 0.
	 */
	public int getScore(String leaderboardID) {
		
		Integer s = this.scores.get(leaderboardID);
		return s != null ? s : 0;
	}
	
	public String getId() {
		
		return this.id;
	}
	
	public void setScore(String leaderboardId, int score) {
		
		this.scores.put(leaderboardId, score);
	}
	
	@Override
	public void imageDownloadFinished(String userId, Texture texture) {
		this.setImageTexture(texture);
	}
	
	
}
