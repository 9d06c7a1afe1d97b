/*
 * Declares start and stop, plus two run entry points, one of which takes a name.
 */
package app.core;

public interface Runner {

	void start();
	
	void runWith(String name);
	
	void run2();
	
	void stop();
}
