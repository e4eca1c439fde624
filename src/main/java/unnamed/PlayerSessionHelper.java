/*
 * Static session helpers; releaseSession and resetSession accept a session and do nothing with it.
 */
package unnamed;

import android.os.Looper;

import com.applovin.impl.d9;
import com.applovin.impl.y6;
import com.applovin.impl.z6;

public final class PlayerSessionHelper {
  public static z6.b createHandle(z6 session, Looper playbackLooper, y6.a eventListener, d9 mediaSourceFactory) {
    return ((z6.b) null).a;
  }

  public static void releaseSession(z6 session) {
    // No op.
  }

  public static void resetSession(z6 session) {
    // No op.
  }
}
