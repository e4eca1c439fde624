/*
 * Keeps a foreground notification that reports pending media downloads. Content observers and
 * delayed posts funnel into updateNotification, which queries pending file ids and builds a
 * DownloadSummary. From that summary it stores a new state and progress value, then shows, updates
 * or removes the foreground notification. Two notification builders are cached and reused, and
 * notificationRevision together with the last-shown values decides whether a repost is needed.
 * While downloading, the service reschedules itself every 300 ms.
 */
package com.brirotix.downloads;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Analytics;
import unnamed.AudioSessionStore;
import unnamed.CacheManager;
import unnamed.BackgroundThreads;
import unnamed.ColorCompat;
import unnamed.DownloadBinder;
import unnamed.FileIdColumn;
import unnamed.ImageSettings;
import unnamed.MediaCacheContract;
import unnamed.MediaChangeTracker;
import unnamed.MediaItemQueries;
import androidx.core.app.NotificationCompat;
import unnamed.QueryBuilder;
import unnamed.SqlExpression;
import unnamed.SyncManager;

public final class DownloadNotificationService extends Service {
  public NotificationManager notificationManager;
  public ContentObserver contentObserver;
  /**
   * True while a delayed update is posted but has not run, so bursts of requests collapse into
   * one.
   */
  public final AtomicBoolean updatePending = new AtomicBoolean(false);
  public final AtomicReference<Double> downloadProgress = new AtomicReference<>(0.0D);
  /**
   * Holds the current summary: size is the photo count, opacity the video count, and color the
   * status 0, 1 or 2 from computeStatus.
   */
  public final AtomicReference<ImageSettings> downloadState = new AtomicReference<>(ImageSettings.DEFAULT);
  public boolean foregroundShown = false;
  public NotificationCompat.Builder currentNotification = null;
  /**
   * Incremented whenever a builder changes its text or progress, which lets updateForeground
   * detect changed content on the same builder.
   */
  public int notificationRevision = 0;
  public boolean destroyed = false;
  public NotificationCompat.Builder preparingNotification = null;
  /**
   * Starting at Integer.MIN_VALUE makes the first build always differ from the real counts and so
   * always set the text.
   */
  public int lastNewPhotos = Integer.MIN_VALUE;
  public int lastNewVideos = Integer.MIN_VALUE;
  public NotificationCompat.Builder downloadingNotification = null;
  public int lastFilesLeft = Integer.MIN_VALUE;
  public int lastProgress = Integer.MIN_VALUE;

  public static Intent getStartIntent(Context context) {
    return new Intent(context,DownloadNotificationService.class);
  }

  public static void start(Context context) {
    context.startService(getStartIntent(context));
  }

  @Override
  public DownloadBinder onBind(Intent intent) {
    return new DownloadBinder(this);
  }

  public void requestUpdate() {
    scheduleUpdate();
  }

  public void updateNotification() {
    if(!this.destroyed) {
      refreshState();
      ImageSettings state = this.downloadState.get();
      // Status 2 comes from a dirty tracker with new items and 1 from a clean one; 0 means nothing
      // pending.
      boolean preparing = state.getColor() == 2;
      boolean downloading = state.getColor() == 1;
      // The notification is shown only with a cloud account and a nonzero status; otherwise
      // updateForeground removes it.
      boolean updateForeground = SyncManager.getInstance().hasCloudAccount() && (preparing || downloading);
      this.updateForeground(updateForeground,preparing,this.downloadProgress.get().doubleValue(),state.getSize(),state.getOpacity());
      // While downloading, progress is polled every 300 ms. In the preparing state, further
      // updates come only from observer changes.
      if(updateForeground && !preparing) {
        scheduleUpdate();
      }

    }
  }

  public final void scheduleUpdate() {
    AtomicBoolean releaseFlag = this.updatePending;
    // compareAndSet lets only the first caller post. For example, three provider changes within
    // 300 ms produce one update.
    if(releaseFlag.compareAndSet(false,true)) {
      DownloadNotificationService service = this;
      BackgroundThreads.getHandler().postDelayed(() -> service.releaseUpdate(releaseFlag),300L);
    }
  }

  public final void releaseUpdate(AtomicBoolean releaseFlag) {
    // The flag is cleared before the update runs, so the update's own scheduleUpdate call can post
    // the next one.
    releaseFlag.set(false);
    this.updateNotification();
  }

  public final void registerObservers() {
    // Observer callbacks arrive on the same background handler that runs the delayed updates.
    this.contentObserver = new ContentObserver(BackgroundThreads.getHandler()) {
      @Override
      public void onChange(boolean selfChange) {
        DownloadNotificationService.this.requestUpdate();
      }
    };
    // Passing true also reports changes under descendant URIs.
    this.getContentResolver().registerContentObserver(ProviderContract.MediaItemsContract.CONTENT_URI,true,this.contentObserver);
    this.getContentResolver().registerContentObserver(ProviderContract.DownloadStateContract.CONTENT_URI,true,this.contentObserver);
    this.getContentResolver().registerContentObserver(ProviderContract.AppUsersContract.CONTENT_URI,true,this.contentObserver);
  }

  public final void unregisterObservers() {
    this.getContentResolver().unregisterContentObserver(this.contentObserver);
  }

  public final void refreshState() {
    // When neither logged in nor guest, both the stored state and the progress keep their previous
    // values.
    if(CacheManager.getInstance().getStateFlags().isLoggedIn() || CacheManager.getInstance().getStateFlags().isGuest()) {
      List<Long> list = getPendingIds();
      DownloadSummary summary = new DownloadSummary(list,downloadState.get());
      setState(summary.buildState());
      downloadProgress.set(summary.computeProgress());
    }
  }

  public final void setState(ImageSettings newState) {
    ImageSettings oldState = this.downloadState.getAndSet(newState);
    // This is a reference comparison, so any new instance, even one with equal values, notifies
    // observers of the download status URI.
    if(oldState != newState) {
      this.getContentResolver().notifyChange(ProviderContract.DownloadStatusContract.CONTENT_URI,null);
    }

  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.notificationManager = (NotificationManager)this.getSystemService("notification");
    this.registerObservers();
    // The first update runs about 300 ms after creation.
    this.scheduleUpdate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After this, pending delayed updates still run but updateNotification does nothing.
    this.destroyed = true;
    this.unregisterObservers();
  }

  public final void updateForeground(boolean visible,boolean preparing,double progress,int photos,int videos) {
    if(!visible) {
      if(this.foregroundShown) {
        this.foregroundShown = false;
        // The true argument also removes the notification. The foregroundShown check makes this
        // happen only once per visible period.
        this.stopForeground(true);
      }

    } else {
      // The revision is read before the builder call, which may increment it; a difference at the
      // check below means the content changed. Progress 0.456 truncates to 45 percent.
      int postedVersion = this.notificationRevision;
      int percent = (int)(progress * 100.0D);
      NotificationCompat.Builder notification;
      if(preparing) {
        notification = this.buildPreparingNotification(photos,videos);
      } else {
        notification = this.buildDownloadingNotification(photos + videos,percent);
      }

      // The notification is reposted only when it is not yet foreground, the builder switched
      // between preparing and downloading, or the content changed.
      if(!this.foregroundShown || this.currentNotification != notification || this.notificationRevision != postedVersion) {
        this.currentNotification = notification;
        if(!this.foregroundShown) {
          this.foregroundShown = true;
          // From API 29 the three-argument overload, which also passes a foreground service type,
          // is used.
          if(Build.VERSION.SDK_INT >= 29) {
            this.startForeground(2,notification.build(),1);
          } else {
            this.startForeground(2,notification.build());
          }

        } else {
          // Once foreground, notifying with the same id 2 replaces the shown content.
          this.notificationManager.notify(2,notification.build());
        }
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent,int flags,int startId) {
    // START_STICKY asks the system to recreate the service after it is killed.
    return START_STICKY;
  }

  public final NotificationCompat.Builder buildDownloadingNotification(int filesLeft,int progress) {
    NotificationCompat.Builder builder = this.downloadingNotification;
    // The builder is created once and reused. Later calls only change its text and progress, and
    // only when filesLeft or progress differ from the last shown values.
    if(builder == null) {
      builder = new NotificationCompat.Builder(this,"com.brirotix.CHANNEL_DEFAULT");
      this.downloadingNotification = builder;
      builder.setWhen(0L);
      builder.setSmallIcon(2131231546);
      builder.setColor(ColorCompat.getColor(this,R.color.accent));
      builder.setOngoing(true);
      builder.setContentTitle(this.getString(R.string.download_notification_title_downloading));
    }

    int lastVersion = this.lastFilesLeft;
    int lastProgress = this.lastProgress;
    if(lastVersion != filesLeft || lastProgress != progress) {
      ++this.notificationRevision;
      this.lastFilesLeft = filesLeft;
      this.lastProgress = progress;
      // The plural form is chosen by filesLeft, which is also the format argument.
      builder.setContentText(this.getResources().getQuantityString(R.plurals.download_notification_files_left,filesLeft,new Object[]{Integer.valueOf(filesLeft)}));
      builder.setProgress(100,progress,false);
    }

    return builder;
  }

  public final List<Long> getPendingIds() {
    MediaChangeTracker service = SyncManager.getInstance().getService(MediaChangeTracker.class);
    QueryBuilder query = FileIdColumn.query(this);
    // Selects ids whose STATE passes the masked-flag test and that are not in the tracker's
    // changed-id set.
    SqlExpression downloadCondition = (FileIdColumn.STATE.hasMaskedFlags(0x4009,4)).and(FileIdColumn.ID.notIn(service.getChangedIds()));
    List<Long> ids = query.where(downloadCondition).queryLongList(FileIdColumn.ID);
    Iterator<Long> iterator = ids.iterator();

    // Ids with a pending copy in AudioSessionStore are dropped. Iterator.remove needs the returned
    // list to be mutable.
    while(iterator.hasNext()) {
      long fileId = iterator.next().longValue();
      if(AudioSessionStore.getInstance(this).hasPendingCopy(fileId)) {
        iterator.remove();
      }
    }

    return ids;
  }

  public final NotificationCompat.Builder buildPreparingNotification(int newPhotos,int newVideos) {
    NotificationCompat.Builder builder = this.preparingNotification;
    if(builder == null) {
      builder = new NotificationCompat.Builder(this,"com.brirotix.CHANNEL_DEFAULT");
      this.preparingNotification = builder;
      builder.setWhen(0L);
      builder.setSmallIcon(2131231546);
      builder.setColor(ColorCompat.getColor(this,R.color.accent));
      builder.setOngoing(true);
      builder.setContentTitle(this.getString(R.string.download_notification_preparing));
    }

    int lastNewPhotos = this.lastNewPhotos;
    int lastNewVideos = this.lastNewVideos;
    if(lastNewPhotos != newPhotos || lastNewVideos != newVideos) {
      ++this.notificationRevision;
      this.lastNewPhotos = newPhotos;
      this.lastNewVideos = newVideos;
      // With both counts nonzero, the photo text is formatted first and passed as the second
      // argument of the video plural. For 3 photos and 2 videos, the video plural is picked for 2
      // with arguments (2, photo text).
      if(newPhotos != 0 && newVideos != 0) {
        String text = this.getResources().getQuantityString(R.plurals.download_notification_new_photos,newPhotos,new Object[]{Integer.valueOf(newPhotos)});
        builder.setContentText(this.getResources().getQuantityString(R.plurals.download_notification_new_videos_with_photos,newVideos,new Object[]{Integer.valueOf(newVideos),text}));
      } else if(newPhotos != 0) {
        builder.setContentText(this.getResources().getQuantityString(R.plurals.download_notification_new_photos,newPhotos,new Object[]{Integer.valueOf(newPhotos)}));
      } else if(newVideos != 0) {
        builder.setContentText(this.getResources().getQuantityString(R.plurals.download_notification_new_videos,newVideos,new Object[]{Integer.valueOf(newVideos)}));
      } else {
        // With no new items the content text is cleared while the title stays.
        builder.setContentText(null);
      }
    }

    return builder;
  }

  /**
   * Snapshot of the pending downloads built from one grouped query, with counts per media type and
   * total bytes. It uses the enclosing service as its context.
   */
  public class DownloadSummary {
    public final List<Long> ids;
    public final int photoCount;
    public final int videoCount;
    public final long totalBytes;
    public final ImageSettings previousState;

    public static Long readLong(Cursor cursor) throws Exception {
      return Long.valueOf(cursor.getLong(0));
    }

    public static Long add(Long total,Long value) throws Exception {
      return Long.valueOf(total.longValue() + value.longValue());
    }

    public DownloadSummary(List<Long> ids,ImageSettings previousState) {
      int[] counts = new int[2];
      long[] sizes = new long[1];
      (new QueryBuilder(DownloadNotificationService.this,MediaItemQueries.mediaItemsUri())).where(FileIdColumn.ID.in(ids)).groupBy(FileIdColumn.MEDIA_TYPE).columns(FileIdColumn.MEDIA_TYPE,SqlExpression.emptyCondition(),SqlExpression.sum(FileIdColumn.FILE_SIZE)).forEachRow(cursor -> accumulateRow(sizes,counts,cursor));
      this.ids = ids;
      this.photoCount = counts[0];
      this.videoCount = counts[1];
      this.totalBytes = sizes[0];
      this.previousState = previousState;
    }

    /**
     * Type 1 adds to photos and type 2 to videos; any other type adds bytes but no count. For rows
     * (1,3,300), (2,1,500) and (5,2,100), counts become [3,1] and bytes 900.
     */
    public static void accumulateRow(long[] sizes,int[] counts,Cursor cursor) throws Exception {
      int type = cursor.getInt(0);
      int count = cursor.getInt(1);
      sizes[0] += cursor.getLong(2);
      if(type != 1) {
        if(type == 2) {
          counts[1] += count;
        }

      } else {
        counts[0] += count;
      }
    }

    public final long sumBytes(List<Long> ids) {
      // Sums cached sizes of complete cache entries for the given ids, starting from 0, so an
      // empty match gives 0. blockingGet blocks the calling thread until the sum is ready.
      return (Long)MediaCacheContract.getTable().newCounter(Analytics.getInstance(DownloadNotificationService.this).getSyncManager().getCurrentDatabase())
          .where(MediaCacheContract.mediaItemIdColumn.in(ids).and(MediaCacheContract.completeColumn.isNotZero()))
          .observeCursor(MediaCacheContract.cachedSizeColumn)
          .map(cursor -> readLong(cursor)).reduce(0L,(total,value) -> add(total,value)).blockingGet();
    }

    /**
     * No new items gives 0. Otherwise the tracker's dirty flag gives 2 and a clean tracker gives
     * 1.
     */
    public final int computeStatus(MediaChangeTracker tracker,int totalNewItems) {
      if(totalNewItems == 0) {
        return 0;
      } else {
        boolean dirty = tracker.isDirty();
        return dirty ? 2 : 1;
      }
    }

    public ImageSettings buildState() {
      MediaChangeTracker service = SyncManager.getInstance().getService(MediaChangeTracker.class);
      int totalNewItems = photoCount + videoCount;
      int status = computeStatus(service,totalNewItems);
      // Keeps the other fields of the previous state and replaces only size, opacity and color.
      return previousState.withSize(photoCount).withOpacity(videoCount).withColor(status);
    }

    /**
     * Progress is (saved + getCount) / (totalBytes + getCount). For example, saved 200, total 800
     * and count 200 give 400 / 1000 = 0.4. A zero denominator returns 0 instead of dividing.
     */
    public double computeProgress() {
      long bytesSaved = sumBytes(ids);
      MediaChangeTracker service = SyncManager.getInstance().getService(MediaChangeTracker.class);
      long bytesPending = service.getCount();
      double numerator = bytesSaved + bytesPending;
      double denominator = totalBytes + bytesPending;
      boolean unsafe = denominator == 0.0D;
      return unsafe ? 0.0D : numerator / denominator;
    }
  }
}
