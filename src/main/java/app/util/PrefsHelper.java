/*
 * Stores and reads values in one private SharedPreferences file through a lazily created
 * singleton. Each accessor reopens the file by name from the stored Context. put picks the typed
 * setter from the value's runtime class. getElapsedTime treats a stored long as a seconds
 * timestamp and converts its distance from now into the requested unit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static PrefsHelper instance;
    private Context context;
    private String fileName = "TELDAVEL_FILE";

    private PrefsHelper(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the first caller's Context is kept and any Context passed later is
     * ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        if (PrefsHelper.instance == null) {
            PrefsHelper.instance = new PrefsHelper(context);
        }
        return PrefsHelper.instance;
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }


    /**
     * A null value is skipped. Integer, Boolean, Float and Long keep their types; everything else,
     * such as a Double 1.5, is stored as its string form 1.5 and must be read back as a string.
     */
    public void put(String key, Object object) {

        if (object == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();

        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object + "");
        }

        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting errors.
        editor.apply();

    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     *
     * @param key 保存时间戳(秒)的键
     * @param unit 0:秒; 1:分; 2:时; 6:天; 5:周; 3.月; 4:年
     * @return 与当前时间相差的时长, 无记录时为 -1, 未知单位时为 0
     */
    public long getElapsedTime(String key, int unit) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // -1 doubles as the no-record marker, so a stored timestamp of -1 also returns -1.
        long oldTime = preferences.getLong(key, -1);
        if (oldTime == -1) {
            return -1;
        }
        long curTime = System.currentTimeMillis() / 1000;
        if (unit == 0) {
            // Math.abs makes past and future timestamps both count as positive distances.
            // Divisions truncate, so 200000 seconds gives 55 with unit 2 and 2 with unit 6. Months
            // and years are taken as 30 and 365 days.
            return Math.abs(oldTime - curTime);
        }
        else if (unit == 1) {
            return Math.abs(oldTime - curTime) / 60;
        }
        else if (unit == 2) {
            return Math.abs(oldTime - curTime) / 60 / 60;
        }
        else if (unit == 6) {
            return Math.abs(oldTime - curTime) / 60 / 60 / 24;
        }
        else if (unit == 5) {
            return Math.abs(oldTime - curTime) / 60 / 60 / 24 / 7;
        }
        else if (unit == 3) {
            return Math.abs(oldTime - curTime) / 60 / 60 / 24 / 30;
        }
        else if (unit == 4) {
            return Math.abs(oldTime - curTime) / 60 / 60 / 24 / 365;
        }

        return 0;
    }
}
