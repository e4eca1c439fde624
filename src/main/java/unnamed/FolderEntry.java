/*
 * Read-only view of an identifiable entry: name, count, depth, priority, duration, state.
 */
package unnamed;

public interface FolderEntry extends Identifiable {

    String getName();
    int getCount();
    int getDepth();
    int getPriority();

    Long getDuration();

    long getId();
    int getState();
}
