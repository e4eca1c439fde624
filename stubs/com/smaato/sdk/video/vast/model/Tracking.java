/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

/** A tracking address of a VAST event; offset tells when in the video it is due. */
public final class Tracking {

    public final String offset;

    public Tracking(String offset) {
        this.offset = offset;
    }
}
