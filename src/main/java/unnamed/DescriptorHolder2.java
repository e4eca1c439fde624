/*
 * Extends FunctionDescriptor2 with access to a JavaType descriptor.
 */
package unnamed;

public interface DescriptorHolder2 extends FunctionDescriptor2 {
    JavaType getDescriptor();
}
