/*
 * Static helpers that yield i8 arrays: loadAds returns whatever the given m8 produces and ignores
 * the uri and headers, and emptyAds returns a new zero-length array.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class AdRequestHelper {
    static {
        m8 instance = m8.a;
    }

    public static i8[] loadAds(m8 factory, Uri uri, Map responseHeaders) {
        return factory.a();
    }

    public static i8[] emptyAds() {
        return new i8[0];
    }
}
