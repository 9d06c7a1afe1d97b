/*
 * Declares flag lookup: whether a key exists, and its boolean value.
 */
package app.core;

public interface FlagReader {

	boolean readFlag(String key);
	
	boolean hasFlag(String key);
}
