/*
 * Holds a player's id, name, avatar texture and one score per leaderboard id, and takes its
 * texture through this package's single-argument download callback.
 */
package com.lorriro.scribbleracer2.social;

import com.badlogic.gdx.graphics.Texture;
import com.lorriro.scribbleracer2.handlers.GoogleGameServicesInterface;

import java.util.HashMap;

public class PlayingEntity implements ImageDownloadFinishedListener {

	private String id = null;
	private String name = null;
	private Texture imageTexture;
	private String imageUri = null;
	private HashMap<String, Integer> scores;
	
	/**
	 * Stores only id, name and imageUri, so getTexture returns null until setImageTexture or
	 * onTextureDownloaded supplies a texture.
	 */
	public PlayingEntity(String id, String name, String imageUri, GoogleGameServicesInterface gs, boolean load) {
		
		this.scores = new HashMap<String, Integer>();
		
		this.id = id;
		this.name = name;
		this.imageUri = imageUri;
	}
	
	public String getName() {
		
		return this.name;
	}
	
	public void setImageTexture(Texture imageTexture) {
		
		this.imageTexture = imageTexture;
	}

	@Override
	public void onTextureDownloaded(Texture texture) {
		
		this.setImageTexture(texture);
	}
	
	public Texture getTexture() {
		
		return this.imageTexture;
	}
	
	/**
	 * Returns 0 for a leaderboard id that has no stored score.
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

	
	
}
