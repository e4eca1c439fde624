/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.mediation;

import java.util.List;

/** How an ad request went through the ad networks. */
public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    long getLatencyMillis();

    MaxAd getLoadedAd();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
