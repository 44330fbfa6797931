/*
 * Tags each entry with clazz.getSimpleName(): debug level for messages, error level for Volley
 * failures.
 */
package dalvilin.fanwars.utils;

import android.util.Log;

import com.android.volley.VolleyError;

/**
 * Logs under the calling class's simple name.
 */
public class Logger {

    public static void d(Class<?> clazz, String message) {
        Log.d(clazz.getSimpleName(), message);
    }

    public static void e(Class<?> clazz, VolleyError error) {
        // String.valueOf turns a null error into the text "null".
        Log.e(clazz.getSimpleName(), String.valueOf(error), error);
    }
}
