/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.model;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The VAST events that have trackings. */
public enum VastEvent {
    PROGRESS;

    /** The events whose trackings carry an offset. */
    public static final Set<VastEvent> EVENTS_WITH_OFFSET = Collections.unmodifiableSet(EnumSet.of(PROGRESS));
}
