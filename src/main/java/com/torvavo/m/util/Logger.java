/*
 * Thin wrappers over android.util.Log at debug, error, info, verbose and warn levels, all gated by
 * the enabled flag.
 */
package com.torvavo.m.util;

import android.util.Log;

/**
 * Every message goes to the "Torvavo" tag, prefixed with the caller's simple class name and two
 * spaces.
 */
public final class Logger {
    /**
     * Public and mutable. Setting it to false silences every method here at once.
     */
    public static boolean enabled = true;

    /**
     * classObject must not be null, because getSimpleName is called on it whenever logging is
     * enabled.
     */
    public static void debug(Class<?> classObject, String logMsg) {
        if (enabled) {
            Log.d("Torvavo", classObject.getSimpleName() + "  " + logMsg);
        }
    }

    /**
     * Passing the Throwable on to Log.e makes its stack trace part of the entry.
     */
    public static void errorWithThrowable(Class<?> classObject, String logMsg, Throwable e) {
        if (enabled) {
            Log.e("Torvavo", classObject.getSimpleName() + "  " + logMsg, e);
        }
    }

    public static void error(Class<?> classObject, String logMsg) {
        if (enabled) {
            Log.e("Torvavo", classObject.getSimpleName() + "  " + logMsg);
        }
    }

    public static void info(Class<?> classObject, String logMsg) {
        if (enabled) {
            Log.i("Torvavo", classObject.getSimpleName() + "  " + logMsg);
        }
    }

    public static void verbose(Class<?> classObject, String logMsg) {
        if (enabled) {
            Log.v("Torvavo", classObject.getSimpleName() + "  " + logMsg);
        }
    }

    public static void warn(Class<?> classObject, String logMsg) {
        if (enabled) {
            Log.w("Torvavo", classObject.getSimpleName() + "  " + logMsg);
        }
    }
}
