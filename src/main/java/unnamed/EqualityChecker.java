package unnamed;

/**
 * Forwards both arguments and the three fields set at construction to DescriptorEquivalenceForOverrides.a; keeps no other state.
 */
public class EqualityChecker implements wc5.a
{
    public final boolean ascending;
    public final ar0 left;
    public final ar0 right;

    public EqualityChecker(boolean ascending, ar0 left,
                           ar0 right) {
        this.ascending = ascending;
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean a(tsb first,
                     tsb second) {
        return DescriptorEquivalenceForOverrides.a(ascending, left, right,
                first, second);
    }
}
