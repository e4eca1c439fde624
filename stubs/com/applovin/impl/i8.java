/*
 * Stand-in for an internal class of the AppLovin SDK (obfuscated name), which no registry serves.
 * Own code, not the maker's: only the members that the app's files use. The ad SDK is not rebuilt.
 */
package com.applovin.impl;

/** The extractor type: factories ({@link m8}) hand out arrays of it. */
public interface i8 {
}
