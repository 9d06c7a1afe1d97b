/*
 * Static helpers that turn trimmed text into booleans, numbers, a Vector2 and lists. The list and
 * vector forms expect the whole value wrapped in parentheses, with comma-separated items. Without
 * the parentheses they return an empty list or a zero vector.
 */
package app.shader;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class ValueParser {

    public static boolean parseBoolean(String value) {
        return Boolean.parseBoolean(value.trim());
    }

    public static float parseFloat(String value) {
        return Float.parseFloat(value.trim());
    }

    public static Integer parseInteger(String value) {
        return Integer.parseInt(value.trim());
    }

    public static List<Integer> parseIntList(String valueAsString) {
        List<Integer> integers = new ArrayList<Integer>();
        String value = valueAsString.trim();
        // "(1, 2)" becomes [1, 2]. "()" leaves one empty item, which Integer.parseInt rejects with
        // a NumberFormatException.
        if (value.startsWith("(") && value.endsWith(")")) {
            value = value.substring(1, value.length() - 1);
            String[] items = value.split(",");
            for (int i = 0; i < items.length; i++) {
                int intValue = Integer.parseInt(items[i].trim());
                integers.add(Integer.valueOf(intValue));
            }
        }
        return integers;
    }

    public static Long parseLong(String value) {
        return Long.parseLong(value.trim());
    }

    public static List<String> parseStringList(String valueAsString) {
        List<String> strings = new ArrayList<String>();
        String value = valueAsString.trim();
        if (value.startsWith("(") && value.endsWith(")")) {
            value = value.substring(1, value.length() - 1);
            String[] items = value.split(",");
            for (int i = 0; i < items.length; i++) {
                String stringValue = items[i].trim();
                // Each item loses its first and last character, so "('a', 'b')" yields [a, b]. An
                // item shorter than two characters makes substring throw.
                stringValue = stringValue.substring(1, stringValue.length() - 1);
                strings.add(stringValue);
            }
        }
        return strings;
    }

    public static Vector2 parseVector2(String valueAsString) {
        Vector2 vector = new Vector2();
        String value = valueAsString.trim();
        if (value.startsWith("(") && value.endsWith(")")) {
            value = value.substring(1, value.length() - 1);
            // Only the first two items are read: fewer than two throws an
            // ArrayIndexOutOfBoundsException, and any more are ignored.
            String[] pair = value.split(",");
            vector.x = Float.parseFloat(pair[0].trim());
            vector.y = Float.parseFloat(pair[1].trim());
        }
        return vector;
    }

    /**
     * Splits by the regex, trims each piece and drops the empty ones, so "a, ,b" split on ","
     * gives [a, b].
     */
    public static String[] splitNonEmpty(String valueAsString, String regex) {
        List<String> items = new ArrayList<String>();
        String[] itemsAsArray = valueAsString.split(regex);
        for (String item : itemsAsArray) {
            item = item.trim();
            if (item.contentEquals("")) {
                continue;
            }
            items.add(item);
        }

        String[] result = new String[items.size()];
        items.toArray(result);
        return result;
    }

}
