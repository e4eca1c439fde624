/*
 * Stand-in for an internal class of the AppLovin SDK (obfuscated name), which no registry serves.
 * Own code, not the maker's: only the members that the app's files use. The ad SDK is not rebuilt.
 */
package com.applovin.impl;

public interface z6 {

    /** A session handle; {@link #a} is the one that holds nothing. */
    interface b {
        b a = new b() {
        };
    }
}
