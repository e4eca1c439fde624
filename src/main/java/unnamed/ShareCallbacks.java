/*
 * Forwards share lifecycle callbacks to the EventBus as AppEvent messages, so dispatcher must be
 * set before any call. Only finish and items carry a payload: the finish Bundle, or a
 * ShareOperation built from the three arguments. The others pass null.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public abstract class ShareCallbacks {
    public EventBus dispatcher;

    public void onShareAbort() {
        dispatcher.dispatch(AppEvent.ShareAbort, null);
    }

    public void onShareFinish(Bundle data) {
        dispatcher.dispatch(AppEvent.ShareFinish, data);
    }

    /**
     * The three arguments travel as one ShareOperation payload; the file name is its id.
     */
    public void onShareItems(String filename, ShareItem[] items, Intent shareIntent) {
        dispatcher.dispatch(AppEvent.ShareItems, new ShareOperation(filename, items, shareIntent));
    }

    public void onShareNotifyDialogClosed() {
        dispatcher.dispatch(AppEvent.ShareNotifyDialogClosed, null);
    }

    public void onShareNotifyDialogOpened() {
        dispatcher.dispatch(AppEvent.ShareNotifyDialogOpened, null);
    }
}
