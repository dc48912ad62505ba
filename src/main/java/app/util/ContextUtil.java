/*
 * Looks up resource IDs by name and type in the context's own package, where
 * Resources.getIdentifier returns 0 for no match, and tests strings for emptiness.
 */
package app.util;

import android.content.Context;

/**
 *
 * 提供了一些常用的Helper函数
 * getIdResId, getLayoutResId等函数用来根据资源名称更方便地获取资源ID
 */

public class ContextUtil {
    public static Context appContext = null;
    public static int getIdResId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * True for null, the empty string and any casing of null, such as NULL; a string of spaces
     * counts as non-empty.
     */
    public static boolean isEmpty(String text) {
        return (text == null || text.length() == 0 || text.equalsIgnoreCase("null") || text.isEmpty() || text.equals(""));
    }

    public static int getLayoutResId(Context context, String layout) {
        return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

}
