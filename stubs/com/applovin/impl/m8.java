/*
 * Stand-in for an internal class of the AppLovin SDK (obfuscated name), which no registry serves.
 * Own code, not the maker's: only the members that the app's files use. The ad SDK is not rebuilt.
 */
package com.applovin.impl;

import android.net.Uri;
import java.util.Map;

/** Makes the extractors ({@link i8}) for a stream. */
public interface m8 {

    /** The factory that knows no format. */
    m8 a = new m8() {
        @Override
        public i8[] a() {
            return new i8[0];
        }

        @Override
        public i8[] a(Uri uri, Map map) {
            return a();
        }
    };

    i8[] a();

    i8[] a(Uri uri, Map map);
}
