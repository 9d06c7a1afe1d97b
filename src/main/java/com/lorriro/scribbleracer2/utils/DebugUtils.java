/*
 * Measures and logs elapsed wall-clock time and heap sizes through the libGDX application logger.
 * All timer methods share one static start time and one map of per-tag totals, so calls from
 * anywhere act on the same measurement; startTimer resets both, and the record and log methods
 * measure from the last reset.
 */
package com.lorriro.scribbleracer2.utils;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DebugUtils {
	
	private static long startTime;
	private static HashMap<String, Float> times = new HashMap<String, Float>();

	public static void startTimer() {
		startTime = System.currentTimeMillis();
		times.clear();
	}
	
	/**
	 * Adds the seconds since startTime to the tag's running total; for example, a start at 0 ms
	 * and calls at 250 ms and 400 ms, each with reset, give 0.25 then 0.15 for their tags.
	 */
	public static void recordTimer(String tag, boolean resetTimer){
		float time = (System.currentTimeMillis() - startTime)/1000f;
		if (times.containsKey(tag)){
			times.put(tag, (times.get(tag)+time));
		}else {
			times.put(tag, time);
		}
		
		if (resetTimer){
			startTime = System.currentTimeMillis();
		}
	}
	
	public static void printTimes(){
		String output = "";
		
		// HashMap iteration, so the entries print in no fixed order.
		Iterator<Map.Entry<String, Float>> it = times.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Float> pairs = it.next();
			output += (String)pairs.getKey() + ": " +  pairs.getValue() + "; ";
		}
		
		Gdx.app.log("Debug", "times: " + output);
	}

	public static void logTimer(String tag, boolean resetTimer) {
		Gdx.app.log("Debug", "timer (" + tag + "): " + (System.currentTimeMillis() - startTime)/1000f + "s");
		if (resetTimer){
			startTime = System.currentTimeMillis();
		}
	}

	public static void printMemory(String label) {
		if (label!=null){
			Gdx.app.log("Debug", "********************** " + label);
		}else {
			Gdx.app.log("Debug", "**********************");
		}
		Gdx.app.log("Debug", "Java Heap: " + Gdx.app.getJavaHeap());
		Gdx.app.log("Debug", "Native Heap: " + Gdx.app.getNativeHeap());
	}
	
	
}
