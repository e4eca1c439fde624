package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the context and the explicit intent for one component class, for the fluent launchers
 * built on it.
 *
 * @param <I> The class type for fluent API
 */
public abstract class IntentLauncher<I extends IntentLauncher<I>> {
    public final Context context;
    public final Intent intent;

    public IntentLauncher(Context context, Class<?> componentClass) {
        this.context = context;
        this.intent = new Intent(context, componentClass);
    }
}
