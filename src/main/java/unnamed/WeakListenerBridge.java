/*
 * Relays image request results to an owner held only through a weak reference. refresh starts a
 * load with the owner's item and view info. Both callbacks re-read the reference and drop the
 * result if the owner is gone.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class WeakListenerBridge extends RequestHolder {
    public boolean detached = false;
    public final WeakReference<RequestOwner> itemRef;

    public WeakListenerBridge(RequestOwner requestOwner) {
        this.itemRef = new WeakReference<>(requestOwner);
    }

    public static WeakReference getItemRef(WeakListenerBridge weakListenerBridge) {
        return weakListenerBridge.itemRef;
    }

    public void suspend() {
        this.detached = true;
    }

    /**
     * Resuming resets detached and then calls the inherited clear().
     */
    public void resume() {
        this.detached = false;
        clear();
    }

    public void refresh(boolean force) {
        RequestOwner requestOwner = this.itemRef.get();
        // If the owner has already been collected, nothing is loaded.
        if (requestOwner == null) {
            return;
        }
        load(requestOwner.getItemInfo(), requestOwner.getViewInfo(), new ImageRequest.Callback() {
            @Override // unnamed.ImageRequest.Callback
            public void onError(ErrorEvent errorEvent) {
                RequestOwner requestOwner2 = (RequestOwner) WeakListenerBridge.getItemRef(WeakListenerBridge.this).get();
                if (requestOwner2 != null) {
                    requestOwner2.onError(errorEvent);
                }
            }

            @Override // unnamed.ImageRequest.Callback
            public void onResult(ResultDispatcher resultDispatcher) {
                RequestOwner requestOwner2 = (RequestOwner) WeakListenerBridge.getItemRef(WeakListenerBridge.this).get();
                if (requestOwner2 != null) {
                    requestOwner2.onResult(resultDispatcher);
                }
            }
        }, force, false);
    }
}
