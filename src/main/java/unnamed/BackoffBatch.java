package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One batch of items for a server request, each with its earlier failures: an item whose last
 * attempt is younger than its backoff (MediaSyncUploader's doubling delay for its error count)
 * waits, and the batch keeps the shortest of those waits for the task's retry. A batch holds at
 * most CAPACITY items.
 */
public final class BackoffBatch<T> {
    public static final int CAPACITY = 100;

    public final ArrayList<T> items = new ArrayList<>();
    public final long now = System.currentTimeMillis();
    /** Milliseconds until the first deferred item may be tried again; Long.MAX_VALUE while none waits. */
    public long nextRetryTime = Long.MAX_VALUE;

    /** Takes the item unless its backoff still runs; an item with no error is always taken. */
    public void add(T item, long lastAttempt, int errorsCount) {
        long wait = errorsCount == 0 ? 0L : lastAttempt + MediaSyncUploader.retryDelayMillis(errorsCount) - now;
        if (wait > 0L) {
            nextRetryTime = Math.min(nextRetryTime, wait);
        } else if (!isFull()) {
            items.add(item);
        }
    }

    public boolean isFull() {
        return items.size() >= CAPACITY;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean hasDeferredItems() {
        return nextRetryTime != Long.MAX_VALUE;
    }

    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public List<T> getItems() {
        return items;
    }

    public <R> List<R> mapItems(Function<T, R> mapper) {
        List<R> values = new ArrayList<>(items.size());
        for (T item : items) {
            values.add(mapper.apply(item));
        }
        return values;
    }
}
