/*
 * Stand-in for an internal class of the AppLovin SDK (obfuscated name), which no registry serves.
 * Own code, not the maker's: only the members that the app's files use. The ad SDK is not rebuilt.
 */
package com.applovin.impl;

/** A type that the app only passes along. */
public interface hc {
}
