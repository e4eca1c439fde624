/*
 * Reports the package of the app most recently in the foreground, using the system usage-stats
 * service. Each getLabel call queries from the previous call's time to now and caches the newest
 * package that had foreground time, so a window with no activity returns the previous answer.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ForegroundAppTracker
        implements Labeled2 {

    /** Sorts a list of [UsageStats] with recently-used first. */
    public static final Comparator<UsageStats> lastUsedComparator = ForegroundAppTracker::compareLastUsed;

    public final UsageStatsManager usageStatsManager;

    public long lastQueryTime;

    public String foregroundPackage;

    public ForegroundAppTracker(Context c) {
        usageStatsManager = (UsageStatsManager) c.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    public static int compareLastUsed(UsageStats s1, UsageStats s2) {
        return (int) (s2.getLastTimeUsed() - s1.getLastTimeUsed());
    }

    @Override
    public String getLabel() {

        long start;
        long end;

        // The lock makes reading and advancing lastQueryTime one step, so concurrent callers get
        // back-to-back windows rather than the same one.
        synchronized (this) {
            start = lastQueryTime;
            end = System.currentTimeMillis();
            lastQueryTime = end;

            // Example: a call 5 s after the last one, with a package cached, queries just those 5
            // s; a first call, or a gap of an hour, moves start back to end minus 1,000,000 ms.
            if (foregroundPackage == null || start < end - 1000*1000) {
                start = end - 1000*1000;
            }
        }

        List<UsageStats> stats =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, end);

        if (stats != null) {
            List<UsageStats> filtered = new ArrayList<>();

            for (UsageStats s : stats) {
                // Entries with no foreground time are dropped, so they cannot be chosen as the
                // foreground app.
                if (s.getTotalTimeInForeground() > 0) {
                    filtered.add(s);
                }
            }

            if (!filtered.isEmpty()) {
                Collections.sort(filtered, lastUsedComparator);

                synchronized (this) {
                    foregroundPackage = filtered.get(0).getPackageName();
                }
            }
        }

        return foregroundPackage;
    }
}
