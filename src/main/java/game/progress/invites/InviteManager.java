/*
 * Keeps a running count of invited addresses and saves it through a lazily obtained prefs object.
 * addInvites adds the length of the given array, saves, and tells the registered callback how many
 * were added.
 */
package game.progress.invites;

import com.badlogic.gdx.Application;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import app.RacerGame;
import d.c.a.e_2;
import d.c.a.l;

public class InviteManager {
	public RacerGame app;
	public int invitedCount = 0;
	public InviteCallback callback;
	public l prefs;

	public InviteManager(RacerGame app) {
		this.app = app;
		this.invitedCount = getPrefs().b("invitedCount", 0);
	}

	public void setCallback(InviteCallback callback) {
		this.callback = callback;
		if (app.getCarData() != null) {
			app.getCarData().refresh();
		}
	}

	public final l getPrefs() {
		if (this.prefs == null)
			this.prefs = e_2.a.a("INVITATIONS");
		return this.prefs;
	}

	public boolean isInviteAllowed() {
		return e_2.a.a() == Application.ApplicationType.Android
				&& !this.app.isSamsung();
	}

	public final void save() {
		persist(true);
	}

	/**
	 * A null array changes nothing; an empty one still saves and reports zero.
	 */
	public void addInvites(String[] emails) {
		if (emails != null) {
			this.invitedCount += emails.length;
			save();
			if (this.callback != null) {
				this.callback.onInvited(emails.length);
			}
		}
	}

	public int getInvitedCount() {
		return this.invitedCount;
	}

	public final void persist(boolean refresh) {
		getPrefs().a("invitedCount", this.invitedCount);
		getPrefs().flush();
		if (refresh)
			this.app.refreshRaceHud();
	}

	/**
	 * Keeps the larger of the current and saved counts, so loading never lowers it.
	 */
	public void load(SavedGame loadedGame) {
		this.invitedCount = Math.max(this.invitedCount, loadedGame.invitedCount);
		persist(false);
	}

}
