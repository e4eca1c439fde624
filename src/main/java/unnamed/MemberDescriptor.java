package unnamed;

/**
 * Marker of a member of a class: a nested class or a sealed subclass.
 */
public interface MemberDescriptor {
}
