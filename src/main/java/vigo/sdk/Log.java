/*
 * Debug logging that returns 0 without output unless config.DEBUG is set, otherwise it forwards to
 * Android's log.
 */
package vigo.sdk;

public final class Log {

    public static void saveToFile(String tag, String message) {
    }
    public static int d(String tag, String message) {
        if (!config.DEBUG) return 0;
        saveToFile(tag, message);
        return android.util.Log.d(tag, message);
    }
}
