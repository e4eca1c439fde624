/*
 * Collects per-class timing statistics by walking a ViewNode tree, but only while a logger is set
 * and allows DEBUG. Statistics are kept in a static map keyed by view class name in insertion
 * order, and they accumulate across calls.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public abstract class Tracer {
    public static AnalyticsLogger logger;

    public static final LinkedHashMap<String, ProcessingStats> spanStats = new LinkedHashMap<>();
    public static int sampleCount;

    public static int depthLimit;

    public static float sampleRate;

    public static void setLogger(AnalyticsLogger logger1) {
        logger = logger1;
    }

    public static void recordTrace(ViewNode viewNode) {
        AnalyticsLogger logger1 = logger;
        if (logger1 != null) {
            Intrinsics.checkNotNull(logger1);
            if (logger1.isLoggable(Logger4.Level.DEBUG)) {

                String className = viewNode.getViewClassName();
                NodeAttributes set = viewNode.getStyleSet();
                // A node without a style set counts as taking 0.
                long time = set != null ? set.value : 0L;
                LinkedHashMap map = spanStats;
                if (map.containsKey(className)) {
                    Object v = map.get(className);
                    Intrinsics.checkNotNull(v);

                    ProcessingStats st = (ProcessingStats) v;

                    // For an existing class the times are totalled, the maximum is kept and the
                    // count grows; e.g. times 3 and then 7 give total 10 and max 7.
                    st.totalTime += time;
                    if (time > st.maxTime) {
                        st.maxTime = time;
                    }
                    st.count++;
                } else {
                    map.put(className, new ProcessingStats(className, time, time));
                }
                List<ViewNode> children = viewNode.getChildren();
                // A null child list is treated as a leaf. Children are visited depth-first by
                // recursion, so the stack grows with the depth of the tree.
                Iterator iterator = (children == null ? CollectionsKt.emptyList() : children).iterator();
                while (iterator.hasNext()) {
                    recordTrace((ViewNode) iterator.next());
                }
            }
        }
    }
}
