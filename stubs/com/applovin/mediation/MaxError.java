/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.mediation;

/** Why an ad failed; the stand-in loads no ad, so nothing makes one. */
public interface MaxError {
    int getCode();

    String getMessage();

    MaxAdWaterfallInfo getWaterfall();
}
