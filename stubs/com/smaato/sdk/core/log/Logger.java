/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.log;

/** Writes log lines. */
public interface Logger {

    /** Logs a warning: message formatted with args as String.format does. */
    void warning(LogDomain domain, String message, Object... args);
}
