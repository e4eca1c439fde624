/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.widget.element;

/** An element's resource could not be loaded. */
public final class VastElementLoadingException extends VastElementException {

    public VastElementLoadingException(String message) {
        super(message);
    }
}
