/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.mediation;

/** One ad network's answer within a {@link MaxAdWaterfallInfo}. */
public interface MaxNetworkResponseInfo {
    String getAdLoadState();

    long getLatencyMillis();

    MaxMediatedNetworkInfo getMediatedNetwork();

    MaxError getError();
}
