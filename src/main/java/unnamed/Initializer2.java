package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Initializes a component at startup of the app.
 *
 * @param <T> the type of the initialized component
 */
public interface Initializer2<T> {
    /**
     * Creates and initializes what this {@link Initializer2} is responsible for.
     */
    T create(Context context);

    /**
     * Returns the {@link Initializer2} types that should be initialized before this one.
     */
    List<Class<? extends Initializer2<?>>> dependencies();
}
