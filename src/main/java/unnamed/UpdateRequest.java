package unnamed;

import android.content.IntentSender;

/** An update flow to start: the IntentSender that the update service handed out for it. */
public class UpdateRequest {
    public final IntentSender intentSender;

    public UpdateRequest(IntentSender intentSender) {
        this.intentSender = intentSender;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }
}
