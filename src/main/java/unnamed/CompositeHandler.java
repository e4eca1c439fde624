package unnamed;

/**
 * This is syntactic sugar for {@link HandlerRecordStore}.
 */
public class CompositeHandler extends HandlerRecordStore {

    public CompositeHandler(Named2... names) {
        // The elements go to Chain unchanged and in the given order.
        super(names);
    }
}
