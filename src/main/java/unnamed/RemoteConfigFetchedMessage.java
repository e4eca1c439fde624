/*
 * Lambda object whose invoke returns a fixed message text; INSTANCE offers one shared object for
 * reuse.
 */
package unnamed;

public final class RemoteConfigFetchedMessage extends LambdaBase implements Invokable {
    public static final RemoteConfigFetchedMessage INSTANCE = new RemoteConfigFetchedMessage();

    public RemoteConfigFetchedMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "Fetched remote config";
    }
}
