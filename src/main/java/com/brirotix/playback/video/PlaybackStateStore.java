/*
 * Persists and restores per-video playback state: a resume position, a slow-motion range and a
 * slow-motion exponent, stored as one row per video URI in the video state table of the current
 * session's database. saveState writes with insert-or-replace, so a later save for the same URI
 * overwrites the earlier row, and saveStateAsync runs that write on a background handler.
 * loadState queries the same four columns by URI, maps the row through readSavedState, runs on the
 * IO scheduler and delivers results on the main thread.
 */
package com.brirotix.playback.video;

import android.content.Context;
import android.net.Uri;

import unnamed.Analytics;
import unnamed.BaseQuery;
import unnamed.SettingsSource;
import unnamed.EntryBuilder;
import unnamed.BackgroundThreads;
import unnamed.MainThreadScheduler;
import unnamed.SchedulerProvider;
import unnamed.Column;
import unnamed.VideoStateTable;
import unnamed.JsonValue;
import unnamed.CacheContext;

/** Helper class for saving/reading the playback state of a video. */
public final class PlaybackStateStore {
  /**
   * Holds one video's row: a position in milliseconds, range bounds as fractions of the duration,
   * and an exponent where the playback rate is one over two to that power.
   */
  public static class SavedState {
    public long position;
    public double rangeStart;
    public double rangeEnd;
    public int slowFactor;
  }

  public static SavedState readSavedState(BaseQuery state) throws Exception {
    SavedState savedState = new SavedState();
    savedState.position = state.getLong(VideoStateTable.POSITION);
    savedState.rangeStart = state.getDouble(VideoStateTable.RANGE_START);
    savedState.rangeEnd = state.getDouble(VideoStateTable.RANGE_END);
    savedState.slowFactor = state.getInt(VideoStateTable.SLOW_FACTOR);
    return savedState;
  }

  public final void saveState(Uri videoUri, SavedState state) {
    VideoStateTable.insert().using(store.getSecondaryReadDatabase()).orReplace()
        .setValues(new EntryBuilder()
          .putString(VideoStateTable.VIDEO_URI, videoUri.toString())
          .putLong(VideoStateTable.POSITION, state.position)
          .putNumber(VideoStateTable.RANGE_START, state.rangeStart)
          .putNumber(VideoStateTable.RANGE_END, state.rangeEnd)
          .putLong(VideoStateTable.SLOW_FACTOR, state.slowFactor))
        .executeInsert();
  }

  public final CacheContext store;

  public PlaybackStateStore(Context context) {
    this.store = Analytics.getInstance(context).getSyncManager().getCurrentSession();
  }

  public SettingsSource<SavedState> loadState(Uri video) {
    return VideoStateTable.select(store.getSecondaryReadDatabase())
          .where(VideoStateTable.VIDEO_URI.equal(JsonValue.ofString(video.toString())))
          .queryAs(new BaseQuery<>(new Column[]{VideoStateTable.POSITION, VideoStateTable.RANGE_START,
              VideoStateTable.RANGE_END, VideoStateTable.SLOW_FACTOR}))
          .map(PlaybackStateStore::readSavedState)
          .y()
          .subscribeOn(SchedulerProvider.getIoScheduler())
          .observeOn(MainThreadScheduler.get());
  }

  public void saveStateAsync(Uri videoUri, SavedState state) {
    BackgroundThreads.getHandler().post(() -> saveState(videoUri, state));
  }
}
