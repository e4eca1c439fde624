/*
 * Stand-in for Firebase Crashlytics, which no registry serves. Own code, not the maker's: only the
 * members that the app's files use. It keeps what it is given in memory and sends nothing.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayDeque;

/** Crash reporting: keeps the latest log lines in memory. */
public final class FirebaseCrashlytics {

    /** The most log lines kept; older ones are dropped first. */
    private static final int MAX_LOG_LINES = 256;

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final ArrayDeque<String> logLines = new ArrayDeque<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        logLines.addLast(message);
    }
}
