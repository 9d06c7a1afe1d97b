/*
 * Declares a single no-argument, no-result action run through apply.
 */
package app.core;

public interface Callback {

	void apply();
}
