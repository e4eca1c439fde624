/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.model.VastScenario;

/** Tracks the events of one scenario's playback; the stand-in sends nothing. */
public final class VastEventTracker {

    public final VastScenario scenario;

    public VastEventTracker(VastScenario scenario) {
        this.scenario = scenario;
    }
}
