/*
 * Holds one ContextProvider, set at construction, in a public final field.
 */
package unnamed;

public class DescriptorHolder {
  public final ContextProvider descriptor;

  public DescriptorHolder(ContextProvider descriptor) {
    this.descriptor = descriptor;
  }
}
