/*
 * Returns a new DeletionRequest.Builder from the Android ad services measurement API on each call.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestBuilderFactory {

    public static DeletionRequest.Builder newBuilder() {

            return new DeletionRequest.Builder();

    }
}
