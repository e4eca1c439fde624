/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.mediation;

/** Listens to a rewarded ad; the app only passes it along. */
public interface MaxRewardedAdListener {
}
