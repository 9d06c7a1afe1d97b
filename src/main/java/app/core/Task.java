/*
 * Single unit of work run through execute; GameActivity.handle accepts it.
 */
package app.core;

public interface Task {

	void execute();
}
