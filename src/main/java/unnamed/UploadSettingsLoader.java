/*
 * Background loader that reads the device's upload preferences into a new ModelHolder and hands it
 * to a LoaderHost. initLoader registers the loader under a fixed id. Its callbacks create the
 * loader from the host's context and pass each finished result to onSettingsLoaded. The loader is
 * registered with the app-users content URI through addUri.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class UploadSettingsLoader extends AsyncItemLoader<ModelHolder> {

    public UploadSettingsLoader(Context context) {
        super(context);
        addUri(ProviderContract.AppUsersContract.CONTENT_URI);
    }

    @Override
    public ModelHolder loadInBackground(ModelHolder oldItem, int id) {
        // The previous item is ignored; every load builds a new holder.
        ModelHolder newItem = new ModelHolder();
        newItem.uploadPrefs = UploadPreferences.loadForDevice(getContext());
        return newItem;
    }

    public static LoaderManager.LoaderCallbacks createLoaderCallbacks(LoaderHost host) {
        return new LoaderManager.LoaderCallbacks<ModelHolder>() {
            @Override
            public Loader<ModelHolder> onCreateLoader(int id, Bundle bundle) {
                return new UploadSettingsLoader(host.getContext());
            }

            @Override
            public void onLoaderReset(Loader<ModelHolder> loader) { }

            @Override
            public void onLoadFinished(Loader<ModelHolder> loader, ModelHolder result) {
                host.onSettingsLoaded(result);
            }
        };
    }

    public static void initLoader(LoaderHost host) {
        // Because the id is fixed, LoaderManager.initLoader reuses an existing loader with this id
        // instead of creating a second one.
        host.getLoaderManager().initLoader(R.id.loader_upload_settings, null, UploadSettingsLoader.createLoaderCallbacks(host));
    }

    public interface LoaderHost {
        void onSettingsLoaded(ModelHolder holder);
        Context getContext();
        LoaderManager getLoaderManager();
    }
}
