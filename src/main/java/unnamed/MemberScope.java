package unnamed;

/**
 * Marker of a member scope: the members that a type or a package offers.
 */
public interface MemberScope {
}
