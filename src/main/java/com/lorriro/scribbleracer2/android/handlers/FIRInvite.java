/*
 * Opens the app-invite flow with localized texts and passes the IDs of sent invitations to the
 * game. onInviteClicked builds the invitation intent and starts it for a result under
 * REQUEST_CODE_INVITE. The hosting activity must forward its onActivityResult calls here so that
 * matching results reach the invites manager on the game thread.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.FIRInviteInterface;

public class FIRInvite implements FIRInviteInterface {

    /**
     * Ties the invite activity's result back to onActivityResult; results with any other request
     * code are ignored there.
     */
    private final int REQUEST_CODE_INVITE = 11;

    private Game game;

    private Activity activity;

    public FIRInvite(Game game, Activity activity) {
        this.game = game;
        this.activity = activity;
    }

    @Override
    public void onInviteClicked() {
        // Builds and starts the intent on the Android UI thread rather than on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new AppInviteInvitation.IntentBuilder(game.getLanguagesManager().getString("inviteTitle"))
                        .setMessage(game.getLanguagesManager().getString("inviteMsg"))
                        .setDeepLink(Uri.parse(game.getLanguagesManager().getString("inviteDeepLink")))
                        .setCallToActionText(game.getLanguagesManager().getString("inviteCallToAction"))
                        .build();
                activity.startActivityForResult(intent, REQUEST_CODE_INVITE);
            }
        });
    }

    @Override
    public void checkForInvitation() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //receiving invite_sent callback
        if (requestCode == REQUEST_CODE_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                final String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // When no IDs can be read from the result, nothing is reported to the game.
                if (ids == null) return;
                // Moves the hand-off onto the libGDX render thread, because Android delivers
                // activity results on the main thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.getInvitesManager().onSentInvitations(ids);
                    }
                });
            }
        }
    }
}
