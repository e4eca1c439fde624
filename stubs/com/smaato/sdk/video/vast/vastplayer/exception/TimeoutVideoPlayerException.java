/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.vastplayer.exception;

/** A video player failure: the video took too long. */
public final class TimeoutVideoPlayerException extends VideoPlayerException {
}
