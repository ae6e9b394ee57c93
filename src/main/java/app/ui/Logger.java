/*
 * Writes log lines under one fixed tag: each call first prints a line naming the calling frame
 * found from a new Throwable's stack, then prints every message, splitting long ones into pieces.
 * The static enabled flag gates all output, and the synchronized log method keeps one call's
 * header and pieces together.
 */
package app.ui;

import android.util.Log;

import java.util.ArrayList;

public class Logger {
    private static boolean enabled = true;

    // Describes the first stack frame outside this class
    private static String buildStackTrace() {
        // Frame 0 is this class's own method, so its class name marks which frames to skip.
        StackTraceElement[] stackTraces = new Throwable().getStackTrace();
        String className = stackTraces[0].getClassName();
        ArrayList<StackTraceElement> results = new ArrayList<>();

        // Logger frames are skipped until one outside the class is added; the size check then
        // never passes, so the loop stops with exactly that one frame, and if no such frame exists
        // the result is an empty string.
        for (StackTraceElement s: stackTraces) {
            if (s.getClassName().equals(className) && results.size() <= 0) {
                continue;
            }

            results.add(0, s);
            if (results.size() < 1) {
                continue;
            }

            break;
        }

        String str = "";
        for (StackTraceElement s : results) {
            str += "=================" + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName() + ":" + s.getLineNumber() + ")" + "=================\n";
        }

        return str;
    }
    private enum LogLevel {ERROR, VERBOSE, DEBUG, INFO, WARN};
    /**
     * Every level uses the same tag and differs only in the android.util.Log method called.
     */
    private static void print(LogLevel logLevel, String message) {
        switch (logLevel) {
            case ERROR:
                Log.e("移动学习", message);
                break;
            case VERBOSE:
                Log.v("移动学习", message);
                break;
            case DEBUG:
                Log.d("移动学习", message);
                break;
            case INFO:
                Log.i("移动学习", message);
                break;
            case WARN:
                Log.w("移动学习", message);
                break;
        }
    }

    private static synchronized void log(LogLevel logLevel, Object... messages) {
        print(logLevel, buildStackTrace());

        for (int i = 0; i < messages.length; i++) {
            if (messages[i] == null) {
                // Nulls are replaced in the array passed in, so each prints as the text null.
                messages[i] = "null";
            }
            printChunked(logLevel, messages[i].toString());
        }
    }

    private static void logIfEnabled(LogLevel logLevel, Object... messages) {
        if (enabled) {
            log(logLevel, messages);
        }
    }

    // Splits long messages into pieces of at most 200 characters
    private static void printChunked(LogLevel logLevel, String str) {
        int maxLogSize = 200;

        // A 450-character string gives ceil(2.25) = 3 pieces: 0–200, 200–400 and 400–450.
        int chunks = (int) Math.ceil(str.length() * 1.0 / maxLogSize);
        // Shorter strings, including empty ones, print once; a string of exactly 200 goes through
        // the loop as one piece.
        if (str.length() < maxLogSize) {
            print(logLevel, str);
            return;
        }

        for (int i = 0; i < chunks; i++) {
            int end = (i + 1) * maxLogSize;
            if (end > str.length()) {
                end = str.length();
            }
            print(logLevel, str.substring(i * maxLogSize, end));
        }
    }

    public static void info(Object... messages) {
        // Output goes through Log.e, the ERROR level.
        logIfEnabled(LogLevel.ERROR, messages);
    }
}
