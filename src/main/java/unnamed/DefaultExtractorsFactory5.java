/*
 * Implements m8 by returning jf.e() for the no-argument call and by handing itself, the URI and
 * the map to AdRequestHelper.loadAds for the other call.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.jf;
import com.applovin.impl.m8;

import java.util.Map;

public final class DefaultExtractorsFactory5 implements m8 {
    @Override
    public final i8[] a() {
        return jf.e();
    }

    @Override
    public i8[] a(Uri uri, Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
