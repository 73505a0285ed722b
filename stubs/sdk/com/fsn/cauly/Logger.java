// Stand-in for the Cauly ad SDK. Nothing is sent anywhere; the log level is only remembered.
package com.fsn.cauly;

public final class Logger {

    public enum LogLevel {
        Debug
    }

    private static LogLevel logLevel;

    private Logger() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
