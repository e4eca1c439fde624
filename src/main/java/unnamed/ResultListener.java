package unnamed;

/**
 * A screen whose start and stop can be followed: a LifecycleListener handed to onChanged is told
 * of each start and stop from then on.
 */
public interface ResultListener {
    void onChanged(LifecycleListener listener);
}
