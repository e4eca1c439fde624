/*
 * Declares an item that can report its integer size.
 */
package unnamed;

public interface SizedItem {
    int getSize();
}
