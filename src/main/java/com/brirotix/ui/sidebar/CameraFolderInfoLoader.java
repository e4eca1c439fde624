package com.brirotix.ui.sidebar;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import unnamed.AsyncItemLoader;
import unnamed.CameraFolders;
import unnamed.FlagState2;
import unnamed.Loader;
import unnamed.LoaderManager;
import unnamed.QueryBuilder2;

/**
 * Loads a single enabled flag for the camera folders from the device folders provider.
 */
public class CameraFolderInfoLoader extends AsyncItemLoader<FlagState2> {

  /**
   * Small interface to dispatch the loaded folder state information.
   */
  public interface CameraFolderInfoHost {

    LoaderManager getSupportLoaderManager();

    Context getApplicationContext();

    /**
     * Called when the enabled state is loaded.
     */
    void onFolderInfoLoaded(FlagState2 info);

  }

  /**
   * Returns a callbacks instance to redirect {@link LoaderManager.LoaderCallbacks}
   * calls to the passed {@code host}.
   */
  public static LoaderManager.LoaderCallbacks<FlagState2> callbacksFor(final CameraFolderInfoHost host) {
    return new LoaderManager.LoaderCallbacks<FlagState2>() {
      @Override
      public void onLoadFinished(Loader<FlagState2> loader, FlagState2 data) {
        host.onFolderInfoLoaded(data);
      }

      @Override
      public void onLoaderReset(Loader<FlagState2> loader) {
      }

      @Override
      public Loader<FlagState2> onCreateLoader(int id, Bundle args) {
        // The loader is given the application context, not the host itself.
        return new CameraFolderInfoLoader(host.getApplicationContext());
      }
    };
  }

  /**
   * Loads the enabled state for the camera folders.
   */
  public static void loadCameraFolderInfo(final CameraFolderInfoHost host) {
    // The loader id is fixed and no args bundle is passed.
    host.getSupportLoaderManager().initLoader(R.id.loader_camera_folder_info, null,
        callbacksFor(host));
  }

  public CameraFolderInfoLoader(Context ctx) {
    super(ctx);

    addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
  }

  @Override
  public FlagState2 loadInBackground(FlagState2 item, int flags) {
    // The incoming item is ignored; every load returns a new object.
    item = new FlagState2();
    final String[] columns = {"device_folder_state"};

    // Set as soon as one of the matching folders has flag 0x400 (hidden) set: the camera button
    // hides while the camera's folder is hidden
    Cursor cursor = new QueryBuilder2().whereIn(
        "device_folder_local_path",
        (Object[]) CameraFolders.cameraFolderPaths)
        .query(getContext(), ProviderContract.DeviceFoldersContract.CONTENT_URI, columns);
    // Stays false when no row matches the camera folder paths.
    item.enabled = false;
    try {
      while (cursor.moveToNext()) {
        if ((cursor.getInt(0) & 0x400) != 0) {
          item.enabled = true;
          break;
        }
      }
    } finally {
      // The cursor is closed even if reading a row throws.
      cursor.close();
    }
    return item;
  }

}
