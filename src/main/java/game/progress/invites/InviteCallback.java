/*
 * Notified by InviteManager with the number of addresses just added.
 */
package game.progress.invites;

public abstract interface InviteCallback {
	public void onInvited(int count);
}
