package unnamed;

/**
 * A screen that navigation can go to.
 */
public interface NavigationTarget {
}
