/*
 * Immutable wrapper that holds a single long id value.
 */
package unnamed;

public final class IdHolder {

  public final long value;

  public IdHolder(long value) {
    this.value = value;
  }
}
