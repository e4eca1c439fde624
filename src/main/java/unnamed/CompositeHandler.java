package unnamed;

/**
 * This is syntactic sugar for {@link HandlerRecordStore}.
 */
public class CompositeHandler extends HandlerRecordStore {

    public CompositeHandler(Named2... names) {
        // The elements go to HandlerRecordStore unchanged and in the given order.
        super(names);
    }
}
