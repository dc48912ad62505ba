/*
 * Serialises an object's public instance fields into a URL-encoded query string by reflection.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public class ConfigQuery {
    /**
     * The object's public instance fields as "name=value&...", names and values URL-encoded. A
     * null value is sent empty.
     */
    public static String toQuery(Object object) throws Exception {
        StringBuilder query = new StringBuilder();
        // getFields also returns inherited public fields, and reflection does not guarantee their
        // order, so the order of the pairs is not fixed.
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(object);
            // The separator goes before every pair but the first, so an object with no public
            // instance fields gives an empty string.
            if (query.length() > 0) {
                query.append("&");
            }
            // URLEncoder turns a space into "+", so a field "name" holding "a b" is written
            // "name=a+b".
            query.append(URLEncoder.encode(field.getName(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return query.toString();
    }
}
