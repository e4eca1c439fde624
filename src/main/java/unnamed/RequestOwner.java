package unnamed;

/**
 * A view that shows one image: it names the source and the size to load, and takes the load's
 * result or error (through WeakListenerBridge, which holds it weakly).
 */
public interface RequestOwner {
    MediaSource2 getItemInfo();

    Dimensions2 getViewInfo();

    void onError(ErrorEvent errorEvent);

    void onResult(ResultDispatcher resultDispatcher);
}
