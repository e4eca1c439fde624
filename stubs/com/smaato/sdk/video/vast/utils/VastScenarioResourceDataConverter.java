/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.utils;

import com.smaato.sdk.video.vast.model.VastScenarioResourceData;

/** Turns an element's resource into an address to load. */
public final class VastScenarioResourceDataConverter {

    /** The static resource's address, or null when there is none; the size is not part of it. */
    public String getUriFromResources(VastScenarioResourceData resourceData, int width, int height) {
        return resourceData == null ? null : resourceData.staticResource;
    }
}
