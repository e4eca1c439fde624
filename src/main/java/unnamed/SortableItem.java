/*
 * Abstract base whose subclasses must define their own ordering against each other.
 */
package unnamed;

public abstract class SortableItem implements Comparable<SortableItem> {}
