package unnamed;

/**
 * One registered kind of sync task: makes its tasks, names its group, the network flags that
 * block it (disabledMask, bits as in CacheContext.computeNetworkFlags), an optional condition and
 * how many of its tasks may run at once. index is its position in FactoryRegistry.factories.
 */
public final class Factory {
    public final int index;
    public final ValueProvider<? extends ChallengeAction> taskSupplier;
    public final FactoryGroup group;
    public final int disabledMask;
    public final Listener condition;
    public final int maxRunning;

    public Factory(int index, ValueProvider<? extends ChallengeAction> taskSupplier, FactoryGroup group,
                   int disabledMask, Listener condition, int maxRunning) {
        this.index = index;
        this.taskSupplier = taskSupplier;
        this.group = group;
        this.disabledMask = disabledMask;
        this.condition = condition;
        this.maxRunning = maxRunning;
    }
}
