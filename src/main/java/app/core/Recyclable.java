/*
 * Declares a prepare and release pair of calls for reusable objects.
 */
package app.core;

public interface Recyclable {

	void prepare();
	
	void release();
}
