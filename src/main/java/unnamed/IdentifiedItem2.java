/*
 * Contract for items that expose a numeric id and an integer sort position.
 */
package unnamed;

public interface IdentifiedItem2 {
    long getId();
    int getSortOrder();
}
