/*
 * Stand-in for an internal class of the AppLovin SDK (obfuscated name), which no registry serves.
 * Own code, not the maker's: only the members that the app's files use. The ad SDK is not rebuilt.
 */
package com.applovin.impl;

/** An extractor of one container format. */
public final class jf implements i8 {

    /** The extractors that this format offers: one new {@code jf}. */
    public static i8[] e() {
        return new i8[] {new jf()};
    }
}
