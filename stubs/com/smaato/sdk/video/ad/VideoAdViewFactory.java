/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.ad;

/** Makes video ad views; the app uses only its listener type. */
public final class VideoAdViewFactory {

    private VideoAdViewFactory() {
    }

    public interface VideoPlayerListener {
    }
}
