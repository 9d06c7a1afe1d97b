/*
 * Declares checking for an incoming invitation and reacting to an invite click.
 */
package com.lorriro.scribbleracer2.handlers;

public interface FIRInviteInterface {

    void checkForInvitation();
    void onInviteClicked();

}
