/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** An icon shown over the video: its size in dp and its resource. */
public final class VastIconScenario {

    public final float width;
    public final float height;
    public final VastScenarioResourceData resourceData;

    public VastIconScenario(float width, float height, VastScenarioResourceData resourceData) {
        this.width = width;
        this.height = height;
        this.resourceData = resourceData;
    }
}
