/*
 * Exposes an item's kind code and numeric id to shared code.
 */
package unnamed;

public interface IdentifiedItem {

    int getKind();

    long getId();
}
