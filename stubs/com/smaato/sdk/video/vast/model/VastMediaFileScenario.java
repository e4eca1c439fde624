/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** The video of a {@link VastScenario} and where its clicks go. */
public final class VastMediaFileScenario {

    public final VideoClicks videoClicks;

    public VastMediaFileScenario(VideoClicks videoClicks) {
        this.videoClicks = videoClicks;
    }
}
