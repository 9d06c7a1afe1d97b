package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.FIRInviteInterface;

/**
 * No invitations: nothing is sent and none is received.
 */
public class EmptyFIRInvite implements FIRInviteInterface {
    @Override
    public void checkForInvitation() {

    }

    @Override
    public void onInviteClicked() {

    }
}
