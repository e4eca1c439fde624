/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** Where a click on the video leads. */
public final class VideoClicks {

    public final String clickThrough;

    public VideoClicks(String clickThrough) {
        this.clickThrough = clickThrough;
    }
}
