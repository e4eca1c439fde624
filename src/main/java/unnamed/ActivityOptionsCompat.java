/*
 * Wraps platform ActivityOptions built for a custom enter and exit animation so callers can read
 * them as a Bundle through toBundle.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

public class ActivityOptionsCompat {

    public static ActivityOptionsCompat create(Context context, int enterResId, int exitResId) {
        return new ActivityOptionsImpl(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }

    public Bundle toBundle(){
        throw null;
    }

    public static class ActivityOptionsImpl extends ActivityOptionsCompat{
        public final ActivityOptions options;

        public ActivityOptionsImpl(ActivityOptions options) {
            this.options = options;
        }

        @Override
        public Bundle toBundle() {
            // Delegates to the wrapped platform options, which carry the animation resource ids
            // passed to create.
            return options.toBundle();
        }
    }
}
