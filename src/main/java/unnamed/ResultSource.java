/*
 * Interface extending ItemFilter2 that declares nothing further.
 */
package unnamed;

public interface ResultSource extends ItemFilter2 {
}
