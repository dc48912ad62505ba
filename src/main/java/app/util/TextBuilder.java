/*
 * String helpers: one builds from a single text, one joins two texts, and one writes prefix plus
 * text as a debug log under the given tag.
 */
package app.util;

import android.util.Log;

public class TextBuilder {
    public static StringBuilder begin(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static void logMessage(String prefix, String text, String tag) {
        Log.d(tag, prefix + text);
    }
}
