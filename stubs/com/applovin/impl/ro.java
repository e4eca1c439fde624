/*
 * Stand-in for an internal class of the AppLovin SDK (obfuscated name), which no registry serves.
 * Own code, not the maker's: only the members that the app's files use. The ad SDK is not rebuilt.
 */
package com.applovin.impl;

/** Takes the samples of one track. */
public interface ro {

    /** Reads up to length bytes from input; returns the count read. */
    int a(e5 input, int length, boolean allowEndOfInput, int sampleDataPart);

    /** Takes length bytes from data. */
    void a(yg data, int length, int sampleDataPart);
}
