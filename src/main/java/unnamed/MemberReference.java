package unnamed;

/**
 * A reference to a property (AbstractFunctionBinding).
 */
public interface MemberReference {
}
