/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.widget.element;

import com.smaato.sdk.core.util.fi.Consumer;

/** Gets an element's view ready to show. */
public interface VastElementPresentationManager {

    void prepare(VastElementView view, Consumer<VastElementException> onError);
}
