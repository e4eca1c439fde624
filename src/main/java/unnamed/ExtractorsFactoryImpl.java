/*
 * Implements both a overloads of m8. The no-argument one returns q0.e(), and the Uri one passes
 * itself, the Uri and the map to AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class ExtractorsFactoryImpl implements m8
{
    @Override
    public final i8[] a() {
        return com.applovin.impl.q0.e();
    }

    @Override
    public i8[] a(final Uri uri, final Map map) {
        return AdRequestHelper.loadAds(this, uri, map);
    }
}
