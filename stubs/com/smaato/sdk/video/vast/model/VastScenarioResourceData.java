/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** Where an element's resource is: the address of a static resource, or null. */
public final class VastScenarioResourceData {

    public final String staticResource;

    public VastScenarioResourceData(String staticResource) {
        this.staticResource = staticResource;
    }
}
