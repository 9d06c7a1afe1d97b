/*
 * Counts invitations the player has sent and persists the total in the "INVITATIONS" preferences.
 * onInviteClicked stores a callback and starts the platform invite flow; onSentInvitations later
 * adds the sent ids to the count, saves, and reports the count to the stored callback.
 * refreshFromSavedGameManager replaces the count from a saved game without triggering another game
 * save.
 */
package com.lorriro.scribbleracer2.gamestate.invites;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

public class InvitesManager {
	private Game game;

	private Preferences prefs;
	private final String PREF_KEY = "INVITATIONS";
	private final String INVITED_COUNT_KEY = "invitedCount";
	private int invitedCount = 0;
	private InvitesCallback callback;

	public InvitesManager(Game game) {
		this.game = game;

		invitedCount = getPreferences().getInteger(INVITED_COUNT_KEY, 0);
	}

	private Preferences getPreferences() {
		if (prefs == null)
			prefs = Gdx.app.getPreferences(PREF_KEY);

		return prefs;
	}

	/**
	 * Each click replaces the stored callback; the invite flow starts only if the game provides a
	 * FirInvite object.
	 */
	public void onInviteClicked(InvitesCallback callback) {
		this.callback = callback;
		
		if (game.getFirInvite() != null)
			game.getFirInvite().onInviteClicked();
	}

	/**
	 * A null array changes nothing; otherwise the count grows by the array length, e.g. three ids
	 * add 3, even if an id repeats.
	 */
	public void onSentInvitations(String[] invitedPlayerIds) {
		if (invitedPlayerIds != null) {
			invitedCount += invitedPlayerIds.length;
			savePrefs();

			if (callback != null)
				callback.onSentInvitations(invitedPlayerIds.length);
		}
	}

	public void receivedInvitation() {
	}

	/**
	 * True only when running on Android and the game is not the Samsung version.
	 */
	public boolean isInvitationPossible() {
		return Gdx.app.getType() == Application.ApplicationType.Android && !game.isSamsungVersion();
	}

	public int getInvitedCount() {
		return invitedCount;
	}

	private void savePrefs() {
		savePrefs(true);
	}

	private void savePrefs(boolean save) {
		getPreferences().putInteger(INVITED_COUNT_KEY, invitedCount);
		getPreferences().flush();

		if (save)
			game.saveGame();
	}

	public void refreshFromSavedGameManager(SavedGame savedGame) {
		invitedCount = savedGame.invitedCount;
		savePrefs(false);
	}
}
