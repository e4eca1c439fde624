/*
 * Decides whether a cloud service is available for this device and keeps the answer in a
 * preference store. The constructor seeds both relays from stored values. checkAvailability defers
 * performCheck, which calls the cloud API at most once per hour unless forced, and results that
 * reach doOnSuccess are pushed to resultRelay. Only a successful response stores a new
 * availability and pushes it to availabilityRelay. Skipped checks and errors report -1 and leave
 * the stored value alone.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class CloudAvailabilityChecker {
    /**
     * One hour, 3,600,000 ms, is the minimum gap between unforced checks.
     */
    public static final long CHECK_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);
    public final String deviceId;

    public final Clock clock;
    public final Store preferences;
    public final CloudApi cloudClient;

    public final BehaviorSubject<Integer> availabilityRelay = BehaviorSubject.create();
    public final BehaviorSubject<CheckResult> resultRelay = BehaviorSubject.create();

    public CloudAvailabilityChecker(Store preferences, Clock clock, CloudApi cloudClient, String deviceId, int initialValue) {
        this.preferences = preferences;
        this.clock = clock;
        this.cloudClient = cloudClient;
        this.deviceId = deviceId;

        // initialize the chain with values read from preferences
        int storedValue = preferences.getAvailability(-1);
        // -1 marks that nothing is stored. A stored 0 wins over an initialValue of 1, while an
        // empty store falls back to initialValue.
        int availability = storedValue != -1 ? storedValue : initialValue;
        CheckResult initialResult = new CheckResult(clock.getTime(), preferences.getLastCheckTime(), availability, null);
        resultRelay.onNext(initialResult);
        availabilityRelay.onNext(availability);
    }

    /**
     * Checks cloud availability.
     *
     * Checking is performed immediately if:
     * <ul>
     *     <li>forceCheck is true</li>
     *     <li>enough time elapsed since the previous check (at least one hour)</li>
     * </ul>
     *
     * @param forceCheck if true, a check will be performed even if the previous check was not long ago.
     * @return the check result; its availability is -1 = unknown, 0 = no cloud, 1 = cloud.
     */
    public Single<CheckResult> checkAvailability(boolean forceCheck) {
        // defer runs performCheck only when someone subscribes, so the clock and the stored time
        // are read then, not when this method is called. The outer onErrorReturn sits after
        // doOnSuccess, so the error results it produces are not pushed to resultRelay.
        return Single.defer(() -> performCheck(forceCheck))
                .doOnSuccess(resultRelay::onNext)
                .onErrorReturn(this::onErrorResult);
    }

    public int getAvailability() {
        // This never finds the relay empty, because the constructor pushes a value before any call
        // can be made.
        return availabilityRelay.getValue();
    }

    public Observable<Integer> availabilityObservable() {
        return availabilityRelay;
    }

    public final Publisher3<CheckResult> performCheck(boolean forceCheck) throws Exception {
        // abs treats a stored time in the future the same as one in the past. With lastCheck at
        // 10:30 and now at 10:00 the difference is 30 minutes, so the check is skipped.
        long now = clock.getTime(), lastCheck = preferences.getLastCheckTime(), difference = Math.abs(lastCheck - now);

        if (forceCheck || difference >= CHECK_INTERVAL_MILLIS) {
            // The time is recorded before the request, so a failed or slow request still blocks
            // unforced checks for the next hour.
            preferences.setLastCheckTime(now);

            return this.cloudClient
                    .checkCloud(Build.MODEL, Build.MANUFACTURER, deviceId)
                    .map(response -> this.onCloudResponse(response))
                    .onErrorReturn(this::onCheckError);
        } else
            return Single.just(new CheckResult(now, lastCheck, -1, null));
    }

    public final CheckResult onCloudResponse(CloudCheckResponse response) throws Exception {
        long now = clock.getTime();
        int availability = response.isCloudAvailable() ? 1 : 0;

        preferences.setLastCheckTime(now);
        preferences.setAvailability(availability);
        availabilityRelay.onNext(availability);

        // A lastCheckTime of 0 marks a check that was performed, so toString prints the
        // availability instead of the skip message.
        return new CheckResult(now, 0, availability, null);
    }

    public final CheckResult onCheckError(Throwable error) throws Exception {
        // Only an IOException is reported to the store as a connection error; any other error just
        // yields -1.
        boolean connectionError = error instanceof IOException;
        if (connectionError)
            preferences.onConnectionError();

        return new CheckResult(clock.getTime(), 0, -1, error);
    }

    public final CheckResult onErrorResult(Throwable error) throws Exception {
        return new CheckResult(clock.getTime(), 0, -1, error);
    }

    /**
     * Outcome of one check. lastCheckTime is nonzero only for skips and for the constructor seed,
     * error is set only on failures, and availability -1 means unknown.
     */
    public static class CheckResult {

        public final long timestamp;
        public final long lastCheckTime;
        public final int availability;
        public final Throwable error;

        public CheckResult(long timestamp, long lastCheckTime, int availability, Throwable error) {
            this.timestamp = timestamp;
            this.lastCheckTime = lastCheckTime;
            this.availability = availability;
            this.error = error;
        }

        @Override
        public String toString() {
            // A skip is reported before an error. Any availability other than 1, including -1,
            // prints as no-cloud.
            if (lastCheckTime != 0) {
                return "Skipped: previous check was at " +
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(lastCheckTime));
            } else if (error != null) {
                return "Error: " + error.getClass().getSimpleName() + ": " + error.getMessage();
            }
            return "Result: " + (availability == 1 ? "available" : "no-cloud");
        }
    }

}
