/*
 * Reads and writes string values in a private SharedPreferences file chosen by name.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Strings in a named private preference set.
 */
public class PreferenceStore {

    public static String getString(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putAll(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All entries go in one commit, which writes before it returns; a null value removes its
        // key.
        editor.commit();
    }
}
