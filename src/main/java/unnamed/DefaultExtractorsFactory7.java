/*
 * Implements m8 by returning the i8 array from kf.h(). The Uri-and-map overload is delegated to
 * AdRequestHelper.loadAds, passing this factory.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.kf;
import com.applovin.impl.m8;

import java.util.Map;

public final class DefaultExtractorsFactory7 implements m8 {
    @Override
    public final i8[] a() {
        return kf.h();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
