/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.widget.element;

/** A failure of an element (icon, companion) shown with the video. */
public class VastElementException extends Exception {

    public VastElementException(String message) {
        super(message);
    }
}
