/*
 * Implements m8 by returning ei.c() for the no-argument form and delegating the Uri-and-map form
 * to AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.ei;
import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class ExtractorsFactory3 implements m8 {

	@Override
	public final i8[] a() {
		return ei.c();
	}

	@Override
	public i8[] a(Uri uri, Map map) {
		return AdRequestHelper.loadAds(this, uri, map);
	}
}
