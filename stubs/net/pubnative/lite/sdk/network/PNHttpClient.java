/*
 * Stand-in for the PubNative (HyBid) ad SDK, which no registry serves. Own code, not the maker's: only
 * the members that the app's files use. It makes no request.
 */
package net.pubnative.lite.sdk.network;

/** The SDK's HTTP client; the app uses only its listener type. */
public final class PNHttpClient {

    private PNHttpClient() {
    }

    /** Told when a request is done; the app only passes it along. */
    public interface Listener {
    }
}
