/*
 * Declares notifications for a count and for an event with a title, text and goal.
 */
package app.core;

public interface Notifier {

	void notifyCount(int count);
	
	void notifyEvent(int title, String text, String goalMessage, int goal);
}
