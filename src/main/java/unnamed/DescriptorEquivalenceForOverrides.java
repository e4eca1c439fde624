package unnamed;

/**
 * Equivalence of declarations for overriding: a tells whether two type constructors met while
 * comparing callable left with callable right count as the same.
 */
public final class DescriptorEquivalenceForOverrides {
    private DescriptorEquivalenceForOverrides() {
    }

    /**
     * Equal constructors are the same. Type parameters are the same when they stand at the same
     * place of left and right; with allowCopies, also when both belong to one declaration.
     */
    public static boolean a(boolean allowCopies, CallableDeclaration left, CallableDeclaration right, TypeConstructorRef first, TypeConstructorRef second) {
        if (first.equals(second)) {
            return true;
        }
        if (first.owner == null || second.owner == null || first.index != second.index) {
            return false;
        }
        return (first.owner == left && second.owner == right) || (allowCopies && first.owner == second.owner);
    }
}
