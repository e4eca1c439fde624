package unnamed;

import android.content.Context;

/**
 * An upgrade step that registers its database upgrade with {@link UpgradeRegistry} when applied.
 */
public interface UpgradeRegistration extends Upgrade {
    void register(Context context);

    @Override
    default void apply(Context context) {
        register(context);
    }
}
