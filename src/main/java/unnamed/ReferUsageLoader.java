/*
 * Loads the referral storage usage in the background from JSON stored in the sync database, and
 * submits a sync of it each time loading starts. A change on the refer usage URI raises change
 * flag 1, which makes loadInBackground rebuild the value; otherwise the cached value is returned.
 * Results reach the host through the callbacks built here.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public final class ReferUsageLoader extends AsyncItemLoader<ReferralStorageInfo> {

  public static LoaderManager.LoaderCallbacks<ReferralStorageInfo> createCallbacks(ReferUsageHost host) {
    return new LoaderManager.LoaderCallbacks<ReferralStorageInfo>() {
      @Override
      public Loader<ReferralStorageInfo> onCreateLoader(int id, Bundle args) {
        return new ReferUsageLoader(host.getContext());
      }

      @Override
      public void onLoadFinished(Loader<ReferralStorageInfo> loader, ReferralStorageInfo data) {
        host.onUsageLoaded(data);
      }

      @Override
      public void onLoaderReset(Loader<ReferralStorageInfo> loader) {
      }
    };
  }

  public static void initLoader(ReferUsageHost host) {
    host.getLoaderManager().initLoader(
        R.id.loader_refer_friend,
        null,
        createCallbacks(host)
    );
  }

  public ReferUsageLoader(Context context) {
    super(context);

    addUri(ProviderContract.ReferUsageContract.CONTENT_URI);
  }

  @Override
  public void onUriChanged(Uri changedUri) {
    // Overrides the base handling without calling super and raises only flag 1, which
    // loadInBackground checks.
    onChangeFlags(1);
  }

  @Override
  public void onStartLoading() {
    super.onStartLoading();

    // A new syncer is submitted on every start, not just the first.
    SyncManager.getInstance().submitAsync(new ReferUsageSyncer());
  }

  @Override
  public ReferralStorageInfo loadInBackground(ReferralStorageInfo data, int changeFlags) {
    boolean needsLoadAll = data == null || (changeFlags & 1) != 0;
    if (!needsLoadAll) {
      return data;
    }
    return loadUsage();
  }

  /**
   * Never returns null: missing JSON or a parse failure yields an empty info object instead.
   */
  public final ReferralStorageInfo loadUsage() {
    SyncManager syncManager = SyncManager.getInstance();
    android.database.sqlite.SQLiteDatabase database = syncManager.getCurrentDatabase();

    String usageJson = BackupDatabase.readUsageJson(database);
    if (usageJson == null) {
      return new ReferralStorageInfo();
    }

    ReferralStorageInfo info = null;
    try {
      info = ReferralStorageInfo.fromJson(usageJson);
    } catch (WrappedException e) {
      Logger.error("ReferUsageLoader", "An error occurred when parsing a refer usage", e);
    }
    if (info == null) {
      return new ReferralStorageInfo();
    }

    return info;
  }

  public static interface ReferUsageHost {

    Context getContext();

    LoaderManager getLoaderManager();

    public void onUsageLoaded(ReferralStorageInfo source);
  }
}
