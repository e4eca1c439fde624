/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.model.VastScenario;

/** Tracks one scenario's impression beacons; the stand-in sends nothing. */
public final class VastBeaconTracker {

    public final VastScenario scenario;

    public VastBeaconTracker(VastScenario scenario) {
        this.scenario = scenario;
    }
}
