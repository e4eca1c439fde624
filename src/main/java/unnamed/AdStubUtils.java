/*
 * Static helpers that take a network response object; as written, the listener setup has no effect
 * and both getters return null.
 */
package unnamed;

import com.applovin.impl.d9;
import com.applovin.impl.qd;

public final class AdStubUtils {
    public static void setUpAdListener(com.applovin.impl.we.b crNetResponse, qd.b listener) {

    }

    public static byte[] getAdPayload(com.applovin.impl.we.b crNetResponse) {
        return null;
    }

    public static d9 getAdRequest(com.applovin.impl.we.b crNetResponse) {
        return null;
    }
}
