/*
 * Supplies a context and loader manager, and receives loaded data.
 */
package unnamed;

import android.content.Context;

public interface LoaderView<T> {
    Context getContext();

    FragmentLoaderManager getLoaderManager();

    void deliverResult(T data);
}
