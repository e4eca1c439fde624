/*
 * Implements m8 through two overloads of a(). The no-argument form returns
 * AdRequestHelper.emptyAds(), and the Uri form passes this object, the uri and the map to
 * AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class MediaExtractorsFactory implements m8 {
    @Override
    public final i8[] a() {
        return AdRequestHelper.emptyAds();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
