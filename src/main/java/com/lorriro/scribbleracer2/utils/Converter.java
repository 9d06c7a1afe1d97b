package com.lorriro.scribbleracer2.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that parse the parenthesised text formats used in data strings, plus a few small
 * numeric and time helpers.
 */
public class Converter {

	/**
	 * converts string in the format "(number, number)" to a Vector2 object
	 * @param data the string which contains the vector2 in the format "(number, number)"
	 * @return the Vector2 object
	 */
	public static Vector2 toVector2(String data){
		Vector2 retVal = new Vector2();
		
		data = data.trim();
		
		// Input without surrounding parentheses is not parsed and yields (0, 0). Example: " (1.5,
		// -2) " gives x=1.5, y=-2.
		if (data.startsWith("(") && data.endsWith(")")){
			data = data.substring(1, data.length() - 1);
			// Components after the second are ignored. Fewer than two components throws
			// ArrayIndexOutOfBoundsException.
			String[] components = data.split(",");
			retVal.x = Float.parseFloat(components[0].trim());
			retVal.y = Float.parseFloat(components[1].trim());
		}
		
		return retVal;
	}
	
	/**
	 * converts string like "('asdf', 'df', 'hihi')" into a list of strings
	 */
	public static List<String> toStringList(String data){
		List<String> retVal = new ArrayList<>();
		
		data = data.trim();
		
		if (data.startsWith("(") && data.endsWith(")")){
			data = data.substring(1, data.length() - 1);
			String[] components = data.split(",");
			
			for (int i = 0; i < components.length; i++) {
				String part = components[i];
				//remove ' at beginning and end
				part = part.trim();
				// Drops exactly one character at each end, whatever it is. Example: "('a', 'bc')"
				// gives [a, bc]. A comma inside a quoted item splits it.
				part = part.substring(1, part.length()-1);
				
				retVal.add(part);
			}
			
		}
		
		return retVal;
	}
	
	/**
	 * converts string like "(number, number, number)" into a list of int values
	 */
	public static List<Integer> toIntegerList(String data){
		List<Integer> retVal = new ArrayList<>();
		
		data = data.trim();
		
		if (data.startsWith("(") && data.endsWith(")")){
			data = data.substring(1, data.length() - 1);
			// "()" yields one empty component, so parseInt throws NumberFormatException rather
			// than returning an empty list.
			String[] components = data.split(",");
			
			for (int i = 0; i < components.length; i++) {
				retVal.add(Integer.parseInt(components[i].trim())); 
			}
			
		}
		
		return retVal;
	}
	
	/**
	 * converts the trimmed string to integer
	 * @param data the string which contains the int
	 * @return the Integer object
	 */
	public static Integer toInt(String data){
		Integer retInt = Integer.parseInt(data.trim());
		return retInt;
	}
	
	/**
	 * converts the trimmed string to long
	 * @param data the string which contains the long
	 * @return the Long object
	 */
	public static Long toLong(String data){
		return Long.parseLong(data.trim());
	}
	
	/**
	 * converts the trimmed string to float
	 * @param data the string which contains the float
	 * @return the float value
	 */
	public static float toFloat(String data){
		return Float.parseFloat(data.trim());
	}
	
	/**
	 * converts the trimmed string to boolean
	 * @param data the string which contains the boolean
	 * @return the boolean value
	 */
	public static boolean toBoolean(String data){
		// Only "true", in any letter case, gives true; every other text gives false.
		return Boolean.parseBoolean(data.trim());
	}

	/**
	 * splits the line by the given expression and returns the trimmed parts without empty ones
	 */
	public static String[] splitWithoutEmpty(String line, String expr) {
		List<String> found = new ArrayList<String>();
		
		// expr is a regular expression. Example: "a,, b" split by "," gives [a, b].
		String[] splits = line.split(expr);
		for (String part : splits) {
			part = part.trim();
			if (!part.contentEquals("")){
				found.add(part);
			}
		}
		
		String[] retArr = new String[found.size()];
		found.toArray(retArr);
		
		return retArr;
	}

	/**
	 * An empty array returns -Float.MAX_VALUE. A NaN element makes the result NaN.
	 */
	public static float getMaxInArray(float[] arr) {
		float max = - Float.MAX_VALUE;
		
		for (float value : arr) {
			max = Math.max(max, value);
		}
		
		return max;
	}
	
	/**
	 * An empty array returns Float.MAX_VALUE. A NaN element makes the result NaN.
	 */
	public static float getMinInArray(float[] arr) {
		float min = Float.MAX_VALUE;
		
		for (float value : arr) {
			min = Math.min(min, value);
		}
		
		return min;
	}

	/**
	 * time is in milliseconds. Days and hours are left out when zero; minutes always appear.
	 * Example: 90,000,000 gives "1d 1h 0m".
	 */
	public static String longToNiceTimeString(long time) {
		String retTime = "";
		
		long days = time / (24*60*60*1000);
		time = time - (days * (24*60*60*1000));
		long hours = time / (60*60*1000);
		time = time - (hours * (60*60*1000));
		long minutes = time / (60*1000);
		time = time - minutes;
		
		if (days>0){
			retTime+= Long.toString(days) + "d ";
		}
		if (hours>0){
			retTime+= Long.toString(hours) + "h ";
		}
		retTime+= Long.toString(minutes) + "m";
		
		return retTime;
	}
}
