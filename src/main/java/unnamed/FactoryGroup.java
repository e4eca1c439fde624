package unnamed;

/**
 * A group of sync task kinds that share a limit on how many of their tasks run at once.
 * index and id are the group's position in FactoryRegistry.groups.
 */
public final class FactoryGroup {
    public final int id;
    public final int index;
    public final int maxRunning;

    public FactoryGroup(int id, int maxRunning) {
        this.id = id;
        this.index = id;
        this.maxRunning = maxRunning;
    }
}
