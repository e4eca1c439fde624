package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * The user's rating of the app (0 low, 1 average, 2 high) with an optional comment, sent as the
 * submit-feedback action. Setters return this so they can be chained.
 */
public final class FeedbackRequest {

    public final Bundle bundle = new Bundle();

    public FeedbackRequest withRating(int rating) {
        bundle.putInt("rating", rating);
        return this;
    }

    public FeedbackRequest withComment(String comment) {
        bundle.putString("comment", comment);
        return this;
    }

    public void send(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_SUBMIT_FEEDBACK", bundle);
    }
}
