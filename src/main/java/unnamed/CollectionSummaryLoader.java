/*
 * Loads a small summary of the protected collection off the main thread and hands it to a host
 * screen. startLoader registers callbacks with the host's LoaderManager under a fixed loader id.
 * Those callbacks create the loader and pass each finished result to onSummaryLoaded. Each load
 * builds a fresh ScreenEvent from two FolderLoader checks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

public final class CollectionSummaryLoader extends AsyncItemLoader<ScreenEvent> {
    public interface CollectionSummaryHost {
        LoaderManager getLoaderManager();
        void onSummaryLoaded(ScreenEvent summary);
        Context getContext();
    }

    public static LoaderManager.LoaderCallbacks<ScreenEvent> createLoaderCallbacks(
            CollectionSummaryHost host) {
        return new LoaderManager.LoaderCallbacks<ScreenEvent>() {
            @Override
            public Loader<ScreenEvent> onCreateLoader(int i, Bundle bundle) {
                // The constructor ignores its args value, so null is passed here.
                return new CollectionSummaryLoader(host.getContext(), null);
            }

            @Override
            public void onLoadFinished(Loader<ScreenEvent> loader, ScreenEvent result) {
                host.onSummaryLoaded(result);
            }

            @Override
            public void onLoaderReset(Loader<ScreenEvent> loader) {
            }
        };
    }

    public static void startLoader(CollectionSummaryHost host) {
        host.getLoaderManager().initLoader(R.id.loader_protected_collection_summary,
                null, createLoaderCallbacks(host));
    }

    public CollectionSummaryLoader(Context context, CollectionSummaryArgs args) {
        this(context);
    }

    public CollectionSummaryLoader(Context context) {
        super(context);
        onChangeFlags(ChangeFlags.PROTECTED_COLLECTION);
    }

    @Override
    public ScreenEvent loadInBackground(ScreenEvent oldResult, int observerFlags) {
        ScreenEvent info = new ScreenEvent();
        info.hasProtectedItems = FolderLoader.needsUpdate(getContext());
        info.hasSecurityQuestion = FolderLoader.isFeatureEnabled(getContext());
        return info;
    }
}
