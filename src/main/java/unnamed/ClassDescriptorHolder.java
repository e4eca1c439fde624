/*
 * Descriptor element that exposes a class descriptor as an AbstractAnnotatedType.
 */
package unnamed;

public interface ClassDescriptorHolder extends DescriptorElement {

    AbstractAnnotatedType getClassDescriptor();

}
