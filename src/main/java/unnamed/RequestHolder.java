/*
 * Holds at most one image request at a time and submits new ones to the shared TaskRunner2
 * dispatcher. load does nothing when the source is null, either size is not positive, or a
 * matching live request already exists. Otherwise it cancels the old request and builds and
 * submits a new one. clear cancels and drops the request, after which getPosition returns -1 and
 * isActive returns false.
 */
package unnamed;

public abstract class RequestHolder {

    public final TaskRunner2 dispatcher = TaskRunner2.getInstance();

    public ImageRequest request;

    public RequestHolder() {
    }

    public void clear() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public int getPosition() {
        return request == null ? -1 : request.getSequenceId();
    }

    public boolean isActive() {
        return request != null && !request.isCanceled();
    }

    public void load(MediaSource2 source, Dimensions2 size, ImageRequest.Callback target,
                     boolean animated, boolean crop) {
        if (source == null) {
            return;
        }
        // check if we should even attempt to load file
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            return;
        }
        // check if already in progress
        if (request != null) {
            if (request.getState() == 4) {
                // a request in state 4 is kept as it is
                return;
            } else if (!request.isCanceled()) {
                var targetSize = request.getTargetSize();
                // The same width, height and source key mean the live request already serves this
                // call, so it is not restarted.
                if (targetSize.getWidth() == size.getWidth() && targetSize.getHeight() == size.getHeight()
                        && request.getSource().getKey().equals(source.getKey())) {
                    return;
                }
            }
        }
        clear();
        request = new ImageRequest.Builder(source, target)
                .setCacheable(animated)
                .setExactSize(crop)
                .setSize(size)
                .build();
        dispatcher.submitRequest(request);
    }
}
