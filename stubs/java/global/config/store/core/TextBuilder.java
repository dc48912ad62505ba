// Stand-in for the ad SDK's config store (global.config.store.core.TextBuilder): key -> int values.
package global.config.store.core;

import java.util.HashMap;
import java.util.Map;

public class TextBuilder {
    private static final Map<String, Integer> VALUES = new HashMap<>();

    public static void put(String key, int value) {
        VALUES.put(key, value);
    }

    public static int getInt(String key, int def) {
        Integer value = VALUES.get(key);
        return value == null ? def : value;
    }
}
