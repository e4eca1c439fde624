package unnamed;

/**
 * This is syntactic sugar for {@link Chain}.
 */
public class CompositeHandler extends Chain {

    public CompositeHandler(ChainElement... names) {
        // The elements go to Chain unchanged and in the given order.
        super(names);
    }
}
