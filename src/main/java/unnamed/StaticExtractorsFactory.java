/*
 * Implements m8: a() returns i.c(), while the Uri overload hands this factory, the uri and the map
 * to AdRequestHelper.loadAds.
 */
package unnamed;

import android.net.Uri;

import com.applovin.impl.i8;
import com.applovin.impl.m8;

import java.util.Map;

public final class StaticExtractorsFactory implements m8 {
   @Override
   public final i8[] a() {
      return com.applovin.impl.i.c();
   }

   @Override
   public i8[] a(Uri uri, Map map) {
      return AdRequestHelper.loadAds(this, uri, map);
   }
}
