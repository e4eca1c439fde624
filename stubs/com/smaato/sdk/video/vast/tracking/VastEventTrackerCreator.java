/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.model.VastScenario;

/** Makes a {@link VastEventTracker} for a scenario. */
public final class VastEventTrackerCreator {

    public VastEventTracker createEventTracker(VastScenario scenario) {
        return new VastEventTracker(scenario);
    }
}
