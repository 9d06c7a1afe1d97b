/*
 * Abstract base holding the feature-flag key names and a map of default values for them. The
 * constructor fills the map through setDefaults. Subclasses report readiness and read typed values
 * through getBoolean and getLong. The keys are public static but not final strings.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public abstract class FeatureFlags {
	
	public static String SKILL_LEVELS_ENABLED = "skill_levels_enabled";
	public static String SKILL_LEVELS_INIT_REQUIRED = "skill_levels_init_required";
	public static String SKILL_LEVELS_REQUIRED_STEP = "skill_levels_required_step";
	public static String SKILL_LEVELS_LOCKS_ENABLED = "skill_levels_locks_enabled";
	public static String TOP_SCRIBBLERS_ENABLED = "top_scribblers_enabled";
	public static String MIRRORED_TRACKS_ENABLED = "mirrored_tracks_enabled";
	public static String MIRRORED_TRACKS_USE_BRUSH = "mirrored_tracks_use_brush";
	
	public Map<String, Object> values = new HashMap<String, Object>();
	
	public FeatureFlags() {
		setDefaults();
	}
	
	/**
	 * This method is final, so calling it from the constructor cannot dispatch to a subclass
	 * override. Long flags are boxed as Long, for example 200L, and the others as Boolean.
	 */
	public final void setDefaults() {
		values.put(SKILL_LEVELS_ENABLED, false);
		values.put(SKILL_LEVELS_INIT_REQUIRED, 200L);
		values.put(SKILL_LEVELS_REQUIRED_STEP, 100L);
		values.put(SKILL_LEVELS_LOCKS_ENABLED, false);
		values.put(TOP_SCRIBBLERS_ENABLED, false);
		values.put(MIRRORED_TRACKS_ENABLED, true);
		values.put(MIRRORED_TRACKS_USE_BRUSH, true);
	}

	public abstract boolean isReady();

	public abstract boolean getBoolean(String key);
	
	public abstract long getLong(String key);
}
