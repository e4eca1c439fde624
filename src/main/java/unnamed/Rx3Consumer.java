package unnamed;

/**
 * Takes each media item row of a query in run.
 */
public abstract class Rx3Consumer implements CheckedConsumer<MediaItemRecord2> {
    public abstract void run(MediaItemRecord2 item) throws Exception;

    @Override
    public final void accept(MediaItemRecord2 item) throws Exception {
        run(item);
    }
}
