/*
 * Loader callbacks that create a ListLoader with the application context and the cache key, then
 * hand each finished SearchTags to the callback. A reset does nothing.
 */
package unnamed;

import androidx.loader.content.Loader;
import android.os.Bundle;

public class ResultLoaderCallbacks implements FragmentLoaderManager.Callbacks<SearchTags> {
    public final ResultCallback<SearchTags> callback;
    public final String cacheKey;

    public ResultLoaderCallbacks(ResultCallback<SearchTags> callback, String cacheKey) {
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    public ResultLoaderCallbacks(ResultCallback<SearchTags> callback) {
        // Without a key, the ListLoader receives a null cache key.
        this(callback, null);
    }

    @Override
    public void onLoadFinished(Loader<SearchTags> loaded, SearchTags result) {
        callback.onResult(result);
    }

    @Override
    public Loader<SearchTags> onCreateLoader(int args, Bundle bundle) {
        // The loader id and bundle are not used; every loader is built the same way.
        return new ListLoader(AppContextHolder.get(), cacheKey);
    }

    @Override
    public void onLoaderReset(Loader<SearchTags> loader) {
    }
}
