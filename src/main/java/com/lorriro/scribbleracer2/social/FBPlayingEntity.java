/*
 * Holds one player's id, first and full name, picture URL, premium flag and score, and orders
 * players by score so that sorting a list of them puts the highest score first.
 */
package com.lorriro.scribbleracer2.social;

import java.net.URL;

public class FBPlayingEntity implements Comparable<FBPlayingEntity> {
	
	private String id;
	private String first_name;
	private String full_name;
	private URL pictureUrl;
	private boolean premium;
	private int score;
	
	/**
	 * Leaves premium at its default of false; only the six-argument constructor or setPremium
	 * makes it true.
	 */
	public FBPlayingEntity(String id, String first_name, String full_name, int score, URL pictureUrl) {
		
		this.id = id;
		this.first_name = first_name;
		this.full_name = full_name;
		this.pictureUrl = pictureUrl;
		this.score = score;
	}
	
	public FBPlayingEntity(String id, String first_name, String full_name,
			int score, URL pictureUrl, boolean premium) {
		this.id = id;
		this.first_name = first_name;
		this.full_name = full_name;
		this.pictureUrl = pictureUrl;
		this.premium = premium;
		this.score = score;
	}
	
	public void setScore(int score) {
		
		this.score = score;
	}
	
	public int getScore() {
		
		return this.score;
	}
	
	public String getFirstName() {
		
		return this.first_name;
	}
	
	public String getFullName() {
		
		return this.full_name;
	}
	
	public String getId() {
		
		return this.id;
	}
	
	public URL getPictureUrl() {
		
		return this.pictureUrl;
	}
	
	public void setPremium() {
		
		this.premium = true;
	}
	
	public boolean isPremium() {
		
		return this.premium;
	}
	
	@Override
	public int compareTo(FBPlayingEntity other) {
		
		return other.getScore() - this.score;
	}
	
}
