/*
 * Implements m8: the no-argument call returns the array from dg.c(), and the URI and map form
 * passes both, with itself, to AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class DefaultExtractorsFactory2 implements m8 {

    @Override
    public final i8[] a() {
        return com.applovin.impl.dg.c();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
