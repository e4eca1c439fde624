/*
 * Answers the no-argument a() with t8.d(), and the URI-and-map a() by passing itself, the URI and
 * the map to AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.m8;
import com.applovin.impl.t8;

import java.util.Map;

public final class DefaultExtractorsFactory6 implements m8 {
    @Override
    public final i8[] a() {
        return t8.d();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
