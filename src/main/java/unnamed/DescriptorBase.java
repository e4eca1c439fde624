package unnamed;

/**
 * A class declaration's descriptor as a member of its package: the package and its visibility
 * (ClassDescriptor2 refines it).
 */
public interface DescriptorBase extends Displayable2 {
    Provider2 getPackage();
}
