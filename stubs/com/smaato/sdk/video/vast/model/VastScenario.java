/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** The ad to play, made from a {@link VastTree}. */
public final class VastScenario {

    public final VastMediaFileScenario vastMediaFileScenario;

    public VastScenario(VastMediaFileScenario vastMediaFileScenario) {
        this.vastMediaFileScenario = vastMediaFileScenario;
    }
}
