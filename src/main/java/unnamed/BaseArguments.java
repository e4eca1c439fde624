package unnamed;

import android.os.Bundle;

/**
 * Base of the argument builders that carry an action's values in a Bundle, with the screen that
 * the action comes from.
 */
public abstract class BaseArguments<T extends BaseArguments<T>> {
    public final Bundle bundle;

    public BaseArguments(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public abstract T self();

    public T setSource(Keys source) {
        Keys.putInBundle(bundle, "source", source);
        return self();
    }

    public Keys getSource() {
        return Keys.fromBundle(bundle, "source");
    }
}
