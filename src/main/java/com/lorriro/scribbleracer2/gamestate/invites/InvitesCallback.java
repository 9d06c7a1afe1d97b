/*
 * Receives the number of invitations just sent, after InvitesManager has recorded them.
 */
package com.lorriro.scribbleracer2.gamestate.invites;

public interface InvitesCallback {
	void onSentInvitations(int count);
}
