/*
 * Process-wide logger. One shared instance holds the on/off switch, and the static calls all
 * funnel into write. write checks that switch, joins the arguments and hands them to
 * android.util.Log at the chosen priority.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.log;

import android.util.Log;

/**
 * The SDK's one logger. Off until setEnabled(true) (HtMapBx turns it on); while on, each call
 * writes its arguments, joined by spaces, to the Android log under the tag "HtMap" (debugTag
 * takes its own tag).
 */
public class Logger {
    private static final String TAG = "HtMap";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final Logger instance = new Logger();
    private boolean enabled;

    public static Logger getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static void write(int priority, String tag, Object... args) {
        // Checked first, so a disabled logger builds no string.
        if (!instance.enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            // A space goes only between arguments, never before the first.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // StringBuilder.append(Object) writes null as "null", so null arguments still log.
            sb.append(arg);
        }
        Log.println(priority, tag, sb.toString());
    }

    public static void log(Object... args) {
        write(Log.DEBUG, TAG, args);
    }

    public static void debug(Object... args) {
        write(Log.DEBUG, TAG, args);
    }

    public static void debugTag(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, TAG, args);
    }

    public static void warn(Object... args) {
        write(Log.WARN, TAG, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, TAG, args);
    }

    public static void v(Object... args) {
        write(Log.VERBOSE, TAG, args);
    }

    /**
     * Same priority and tag as error.
     */
    public static void logError(Object... args) {
        write(Log.ERROR, TAG, args);
    }
}
