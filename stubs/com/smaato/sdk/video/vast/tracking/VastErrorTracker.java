/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.tracking;

/** Tracks playback errors; the stand-in sends nothing, and the app only passes it along. */
public final class VastErrorTracker {
}
