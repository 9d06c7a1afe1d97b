/*
 * Single-method receiver that accepts a text message through onMessage.
 */
package app.core;

public interface MessageReceiver {

	void onMessage(String message);
}
