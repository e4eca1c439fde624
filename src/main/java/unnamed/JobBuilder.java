package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Makes a coroutine job; bit 1 of the mask leaves the parent at its default (none).
 */
public final class JobBuilder {
    private JobBuilder() {
    }

    public static CompletableJob create(Job parent, int mask, Object unused) {
        return JobKt.Job((mask & 1) != 0 ? null : parent);
    }
}
