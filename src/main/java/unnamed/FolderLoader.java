/*
 * Background loader that builds a CollectionsResult from the app's collections and, when
 * showShared is set, from device folders too. The constructor registers the content URIs to watch.
 * onUriChanged turns known URI families into change flags 1, 2, 8 and 16, and sync state changes
 * into flag 4. onStartLoading registers with the shared RequestScheduler and submits a
 * RefreshTask, and onStopLoading undoes that registration, so the two calls come in pairs.
 * loadInBackground adds collections, then device folders, then the needsUpdate check.
 * onResultReceived records whether the scheduler's type-13 work is active.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.LongSparseArray;

import com.brirotix.app.AppLocale;
import com.brirotix.provider.DeviceFoldersContentHelper;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.MiCollectionsContentHelper;
import com.brirotix.provider.ProviderContract.DelegateContract;
import com.brirotix.provider.ProviderContract.DeviceFolderItemsContract;
import com.brirotix.provider.ProviderContract.DeviceFoldersContract;
import com.brirotix.provider.ProviderContract.LegacyDelegateContract;
import com.brirotix.provider.ProviderContract.MediaItemsContract;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class FolderLoader extends AsyncItemLoader<CollectionsResult> implements EventSubscriber {
   public final RequestScheduler changeNotifier;
   /**
    * Read both at construction, to pick the watched URIs, and on every load and URI change.
    * Setting it to true later turns on folder loading, but the device folder URIs stay unwatched.
    */
   public boolean showShared;

   public FolderLoader(Context context) {
      this(context, false);
   }

   public FolderLoader(Context context, boolean showShared) {
      super(context);
      this.changeNotifier = RequestScheduler.getInstance();
      this.showShared = showShared;
      this.addUri(MiCollectionUri.CONTENT_URI);
      this.addUri(MiCollectionItems.CONTENT_URI);
      // Device folder tables are watched only when shared folders are shown, since only then does
      // a load read them.
      if(showShared) {
         this.addUri(DeviceFoldersContract.CONTENT_URI);
         this.addUri(DeviceFolderItemsContract.CONTENT_URI);
      }

      this.addUri(MediaItemsContract.CONTENT_URI);
      this.addUri(RefreshTask.CONTENT_URI);
   }

   public static boolean needsUpdate(Context context) {
      // True at once when the stored boolean under key 17 is set. Only otherwise does it run a
      // count query over protected media items, which gives true when at least one exists.
      return BackupDatabase.getBoolean(Analytics.getInstance(context).getSyncManager().getCurrentDatabase(), 17L, false)?true:new QueryBuilder(context, MediaItemQueries.protectedItemsUri()).count() != 0;
   }

   public static boolean isFeatureEnabled(Context context) {
      return BackupDatabase.getBoolean(Analytics.getInstance(context).getSyncManager().getCurrentDatabase(), 24L, false);
   }

   public static int compareByTitle(Collator collator, MediaItem7 first, MediaItem7 second) {
      return collator.compare(first.getTitle(), second.getTitle());
   }

   @Override
   public void onSyncStateChanged() {
      this.onChangeFlags(4);
   }

   @Override
   public void onUriChanged(Uri uri) {
      // The checks run in order and the first match wins. The device folder branches also need
      // showShared, and any other URI falls through to the base handling.
      if(DelegateContract.matchesUri(uri)) {
         this.onChangeFlags(1);
      } else if(LegacyDelegateContract.isCollectionItemUri(uri)) {
         this.onChangeFlags(2);
      } else if(this.showShared && DeviceFoldersContract.matchesUri(uri)) {
         this.onChangeFlags(8);
      } else if(this.showShared && DeviceFolderItemsContract.matchesUri(uri)) {
         this.onChangeFlags(16);
      } else {
         super.onUriChanged(uri);
      }

   }

   @Override
   public void onStartLoading() {
      super.onStartLoading();
      this.changeNotifier.registerListener(this);
      this.changeNotifier.retryType13(false);
      // This loader is passed here and again to removeByTag in onStopLoading, which clears the
      // queued work it started.
      this.changeNotifier.enqueueType13(this);
      Analytics.getInstance(this.getContext()).getSyncManager().submitAsync(new RefreshTask());
   }

   @Override
   public void onStopLoading() {
      super.onStopLoading();
      this.changeNotifier.removeByTag(this);
      this.changeNotifier.unregisterListener(this);
   }

   public final void loadFolders(CollectionsResult result) {
      QueryBuilder2 builder = new QueryBuilder2();
      // The SQL order puts the /DCIM/Camera folder first and then sorts by localized name. The
      // grouped filter tests bits 1 and 32 of device_folder_state.
      builder.orderBy("device_folder_local_path='/DCIM/Camera' DESC, device_folder_name COLLATE LOCALIZED ASC").openGroup().whereBitAnd("device_folder_state", 1).whereBitAnd("device_folder_state", 32).closeGroup();
      Cursor cursor = builder.query(this.getContext(), DeviceFoldersContract.CONTENT_URI, MediaItem7.DEVICE_FOLDER_FULL_PROJECTION);

      try {
         result.deviceFolders = new LongSparseArray<>();
         while(cursor.moveToNext()) {
            MediaItem7 folder = MediaItem7.fromAlbumCursor(cursor);
            // Hidden means flag 2 is set and flag 32 is not. For example, flags 2 give a hidden
            // folder, while flags 2|32 give a visible one.
            boolean hidden = !folder.hasFlag(32) && folder.hasFlag(2);

            // Folders with no items are skipped as well as hidden ones, so they appear in neither
            // the map nor the list.
            if(folder.getTotalCount() != 0 && !hidden) {
               MediaItem2[] media = DeviceFoldersContentHelper.getMediaItems(this.getContext(), folder.getItemId());
               // A null media array still keeps the folder; it just has no child media.
               if(media != null) {
                  folder.getChildMedia().addAll(Arrays.asList(media));
               }

               result.deviceFolders.put(folder.getItemId(), folder);
               result.folders.add(folder);
            }
         }
      } finally {
         // Closed in finally so the cursor is released even when item loading throws.
         cursor.close();
      }

      final Collator collator = Collator.getInstance(AppLocale.getLocale(this.getContext()));
      // Sorts the whole folders list, which already holds the special collections, by collated
      // title. This replaces the SQL order, including Camera-first. The sort is stable, so equal
      // titles keep their earlier order.
      Collections.sort(result.folders, (first, second) -> compareByTitle(collator, first, second));
   }

   @Override
   public CollectionsResult loadInBackground(CollectionsResult previous, int flags) {
      // A new result is built on every call; previous and flags are not consulted.
      CollectionsResult result = new CollectionsResult();
      result.folders = new ArrayList<>();
      // Collections go in first, so without showShared the list keeps their loaded order, and with
      // it they are sorted together with device folders.
      this.addSpecialFolders(result);
      if(this.showShared) {
         this.loadFolders(result);
      }

      result.needsUpdate = needsUpdate(this.getContext());
      return result;
   }

   public final void addSpecialFolders(CollectionsResult result) {
      MediaItem7[] folders = MiCollectionsContentHelper.loadAllCollections(this.getContext());
      // With no collections, specialFolders is left unassigned and nothing is added.
      if(folders == null) {
         return;
      }

      result.specialFolders = new LongSparseArray<>(folders.length);
      result.folders.ensureCapacity(result.folders.size() + folders.length);

      for(MediaItem7 folder : folders) {
         result.specialFolders.put(folder.getItemId(), folder);
         result.folders.add(folder);
         // Fills each collection with its own items after it has been indexed and listed.
         MiCollectionsContentHelper.loadItemsInto(this.getContext(), folder);
      }
   }

   @Override
   public void onResultReceived(CollectionsResult result) {
      super.onResultReceived(result);
      // Set after the base class has handled the result.
      result.schedulerActive = this.changeNotifier.isType13Active();
   }
}
