/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.video.vast.widget.element;

/** The view that shows an element; the stand-in makes none. */
public interface VastElementView {

    void load(String uri);

    void setSize(int width, int height);
}
