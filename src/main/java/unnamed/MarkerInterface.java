/*
 * Marks a type as a BaseInterface subtype without adding any methods.
 */
package unnamed;

public interface MarkerInterface extends BaseInterface {
}
