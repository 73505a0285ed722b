/*
 * Static wrapper over android.util.Log. It writes every message under one fixed tag, puts the
 * caller's tag in brackets at the front, and drops messages below a process-wide level. That level
 * is shared mutable static state, and by default only error output gets through. A single static
 * stopwatch, started by sTime and read by eTime, times one span at a time.
 */
package com.pelnemex.is.gold.log;

import android.util.Log;

import java.util.StringTokenizer;

public class Logger {
    private static final String LOGGER_TAG = "[O_LOG]";
    // Levels used here: 1 verbose, 2 debug, 3 info, 4 warn, 5 error; 6 silences all but dl()
    private static int logLevel = Log.ERROR;

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException here.
     */
    public static void setLogLevel(Integer logLevel) {
        Logger.logLevel = logLevel;
    }

    public static void v(String TAG, String message) {
        if (logLevel <= 1) {
            Log.v(LOGGER_TAG, "[" + TAG + "] : " + message);
        }
    }

    public static void v(String TAG, String message, Throwable throwable) {
        if (logLevel <= 1) {
            Log.v(LOGGER_TAG, "[" + TAG + "] : " + message, throwable);
        }
    }

    public static void d(String TAG, String message) {
        if (logLevel <= 2) {
            Log.d(LOGGER_TAG, "[" + TAG + "] : " + message);
        }
    }

    public static void d(String TAG, String message, Throwable throwable) {
        if (logLevel <= 2) {
            Log.d(LOGGER_TAG, "[" + TAG + "] : " + message, throwable);
        }
    }

    /**
     * This method ignores the level and always logs at debug. It splits the message on newlines
     * and logs each piece as its own entry. StringTokenizer skips empty tokens, so "a\n\nb" gives
     * two entries, a and b.
     */
    public static void dl(String TAG, String message) {
        StringTokenizer tokenizer = new StringTokenizer(message, "\n");
        String[] result = new String[tokenizer.countTokens()];

        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            result[i] = tokenizer.nextToken();
            Log.d(LOGGER_TAG, "[" + TAG + "] : " + result[i]);
            i++;
        }
    }

    public static void i(String TAG, String message) {
        if (logLevel <= 3) {
            Log.i(LOGGER_TAG, "[" + TAG + "] : " + message);
        }
    }

    public static void i(String TAG, String message, Throwable throwable) {
        if (logLevel <= 3) {
            Log.i(LOGGER_TAG, "[" + TAG + "] : " + message, throwable);
        }
    }

    public static void w(String TAG, String message) {
        if (logLevel <= 4) {
            Log.w(LOGGER_TAG, "[" + TAG + "] : " + message);
        }
    }

    public static void w(String TAG, String message, Throwable throwable) {
        if (logLevel <= 4) {
            Log.w(LOGGER_TAG, "[" + TAG + "] : " + message, throwable);
        }
    }

    public static void e(String TAG, String message) {
        if (logLevel <= 5) {
            Log.e(LOGGER_TAG, "[" + TAG + "] : " + message);
        }
    }

    public static void e(String TAG, String message, Throwable throwable) {
        if (logLevel <= 5) {
            Log.e(LOGGER_TAG, "[" + TAG + "] : " + message, throwable);
        }
    }

    /**
     * sTime and eTime share this state. Calling sTime again before eTime overwrites the first
     * start, so timings cannot be nested.
     */
    private static String timerTag = "";
    private static long timerStart = 0;
    public static void sTime(String tag) {
        if (logLevel <= 3) {
            timerTag = tag;
            timerStart = System.currentTimeMillis();
        }
    }
    /**
     * The result goes through d(), which prints only at level 2 or lower. At level 3 the start is
     * recorded but no duration appears. The value is wall-clock milliseconds since the last sTime.
     */
    public static void eTime() {
        if (logLevel <= 3) {
            d("Logger", String.format("[%s] : %d ms", timerTag, System.currentTimeMillis() - timerStart));
        }
    }
}
