/*
 * Holds a request-finished callback whose body ignores all its arguments.
 */
package unnamed;

import net.pubnative.lite.sdk.network.PNHttpClient;

public final class PubnativeCallbacks
{
    public static void onRequestFinished(PNHttpClient.Listener listener, String text, int code)
    {

    }
}
