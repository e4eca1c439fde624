/*
 * Implements m8 with two a overloads: one returns h9.e(), the other hands itself, the Uri and the
 * map to AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.h9;
import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class ExtractorFactory2 implements m8 {
    @Override
    public final i8[] a() {
        return h9.e();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
