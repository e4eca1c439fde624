/*
 * Implements m8 with two a methods: the one without arguments returns dp.e(), and the other passes
 * this factory, the Uri and the map to AdRequestHelper.loadAds and returns its array.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.dp;
import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class DefaultExtractorsFactory3 implements m8 {

    @Override
    public final i8[] a() {
        return dp.e();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
