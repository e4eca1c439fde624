package unnamed;

/**
 * Stands in for the session replay SDK's upload pipeline type, which the first commit does not have:
 * it keeps the events that it is given in its storage and sends them to its uri when flushed.
 */
public abstract class UploadPipeline {
    public final ReplayStorage storage;
    public String uri;

    protected UploadPipeline(ReplayStorage storage, String uri) {
        this.storage = storage;
        this.uri = uri;
    }

    public abstract void startup();

    public abstract void storeEvent(MessageEnvelope event);

    public abstract void flush();

    public abstract void shutdown();
}
