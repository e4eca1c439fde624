/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.banner.widget;

/** A banner ad view; the stand-in shows none, and the app only passes it along. */
public final class BannerView {

    private BannerView() {
    }

    public interface EventListener {
    }
}
