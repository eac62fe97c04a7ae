/*
 * Stand-in for the pocketsphinx library's sphinxbase JNI binding
 * (edu.cmu.pocketsphinx.SphinxBaseJNI): config parameters kept in plain maps behind the
 * handles that PocketSphinxJNI gives out. See PocketSphinxJNI.
 */
package edu.cmu.pocketsphinx;

import java.util.HashMap;

public class SphinxBaseJNI {
    @SuppressWarnings("unchecked")
    static HashMap<String, Object> params(long ptr) {
        Object value = PocketSphinxJNI.get(ptr);
        if (!(value instanceof HashMap)) throw new RuntimeException("Invalid config pointer");
        return (HashMap<String, Object>) value;
    }

    public static void Config_setFloat(long ptr, Config config, String key, double value) {
        params(ptr).put(key, value);
    }

    public static void Config_setString(long ptr, Config config, String key, String value) {
        params(ptr).put(key, value);
    }

    public static double Config_getFloat(long ptr, Config config, String key) {
        Object value = params(ptr).get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public static String Config_getString(long ptr, Config config, String key) {
        Object value = params(ptr).get(key);
        return value == null ? null : value.toString();
    }
}
