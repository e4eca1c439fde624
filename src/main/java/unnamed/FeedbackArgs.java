package unnamed;

import android.os.Bundle;

/**
 * Reads back the bundle that FeedbackRequest sends: the rating and the comment.
 */
public final class FeedbackArgs {

    public final Bundle bundle;

    public FeedbackArgs(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public int getRating() {
        return bundle.getInt("rating");
    }

    public String getComment() {
        return bundle.getString("comment");
    }
}
