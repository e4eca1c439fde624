package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the cloud check server, which asks whether this device model may use the cloud.
 * No such server can be reached here: every check fails as a connection error, so the
 * availability that CloudAvailabilityChecker keeps stays as stored (unknown at first).
 */
public final class CloudApi {
    public final Context context;

    public CloudApi(Context context) {
        this.context = context;
    }

    public Single<CloudCheckResponse> checkCloud(String model, String manufacturer, String deviceId) {
        return Single.error(new IOException("no cloud check server for " + manufacturer + " " + model));
    }
}
