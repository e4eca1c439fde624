package unnamed;

/**
 * Forwards both arguments and the three fields set at construction to DescriptorEquivalenceForOverrides.a; keeps no other state.
 */
public class EqualityChecker implements KotlinTypeChecker.TypeConstructorEquality
{
    public final boolean ascending;
    public final CallableDeclaration left;
    public final CallableDeclaration right;

    public EqualityChecker(boolean ascending, CallableDeclaration left,
                           CallableDeclaration right) {
        this.ascending = ascending;
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean a(TypeConstructorRef first,
                     TypeConstructorRef second) {
        return DescriptorEquivalenceForOverrides.a(ascending, left, right,
                first, second);
    }
}
