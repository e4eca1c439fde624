/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.mediation;

import android.util.Size;

/** A loaded ad; the stand-in loads none. */
public interface MaxAd {
    String getFormat();

    Size getSize();

    String getNetworkName();

    String getPlacement();

    String getNetworkPlacement();

    String getCreativeId();

    String getAdReviewCreativeId();

    double getRevenue();

    String getRevenuePrecision();

    MaxAdWaterfallInfo getWaterfall();
}
