/*
 * JSON helpers around one shared Gson built with HTML escaping disabled, so characters such as <
 * and = stay literal in output, plus a single-property reader using org.json.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static Gson gson;
    private static GsonBuilder builder;

    static {
        JsonUtil.builder = new GsonBuilder();
        JsonUtil.builder.disableHtmlEscaping();
        JsonUtil.gson = JsonUtil.builder.create();
    }

    /**
     * type 0 returns the value as a String and any other type returns it as an int. Empty input,
     * input equal to null, a missing key, invalid JSON, or a non-numeric value read as an int all
     * yield null.
     */
    public static Object getJsonValue(String jsonString, String propertyName, int type) {
        if(ContextUtil.isEmpty(jsonString) || ContextUtil.isEmpty(propertyName)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.has(propertyName)) {
                if(type == 0) {
                    return jsonObject.getString(propertyName);
                }

                return jsonObject.getInt(propertyName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null or empty text, and any exception Gson throws while parsing, return null instead of
     * propagating.
     */
    public static <T> T fromJson(String jsonString, Type type) {
        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            return JsonUtil.gson.fromJson(jsonString, type);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object value){
        if (gson == null){
            return null;
        }
        return gson.toJson(value);
    }

}
