/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.sdk;

/** What {@link AppLovinSdk#initializeSdk} hands back; the app reads nothing from it. */
public final class AppLovinSdkConfiguration {
}
