package unnamed;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/**
 * The launcher that registration hands back: it passes each launch to the launcher registered
 * with the activity or fragment.
 */
public class ActivityResultLauncher<I> extends he<I> implements ResultLauncher<I> {
    public final androidx.activity.result.ActivityResultLauncher<I> registered;

    public ActivityResultLauncher(androidx.activity.result.ActivityResultLauncher<I> registered) {
        this.registered = registered;
    }

    @Override
    public void launch(I input, ActivityOptionsCompat options) {
        registered.launch(input, options);
    }

    @Override
    public void unregister() {
        registered.unregister();
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return registered.getContract();
    }
}
