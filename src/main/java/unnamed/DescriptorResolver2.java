/*
 * Maps a ClassDescriptor to a ClassDescriptor2 through one resolve call.
 */
package unnamed;

public interface DescriptorResolver2 {

    ClassDescriptor2 resolve(ClassDescriptor descriptor);
}
