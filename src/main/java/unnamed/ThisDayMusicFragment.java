/*
 * Plays a loaded section's tracks one after another from a TrackQueue whose head is the current
 * track. Event-bus playback reports and completeCurrent update the head, then checkCurrentDone
 * tests isDone. When the head is done, a 100 ms main-thread timer polls its end time and moves to
 * the next track. An empty queue calls the base onEmpty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment that shows the music listened to on this day, one queued track at a time.
 */
public class ThisDayMusicFragment extends ThisDayPlayerFragment {

    public TrackQueue queue;
    public Disposable timerSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = new TrackQueue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LongIdItem item) {
        final QueuedTrack current = getCurrent();
        if (current == null) {
            return;
        }

        // Reports for any other track id are ignored, so they cannot change the current track.
        if (current.getId() != item.getValue()) {
            return;
        }

        current.setPlaybackFinished(item.isEnabled());
        checkCurrentDone();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop; onStop also cancels the timer, so no tick runs while
        // stopped.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventDispatcher.getDefault().unregister(this);
        cancelTimer();
    }

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_MUSIC;
    }

    @Override
    public String getSectionText(Context context, VideoSection section) {
        return context.getResources().getQuantityString(R.plurals.this_day_section_text_music,
                section.getCount(), section.getCount());
    }

    @Override
    public void reload() {
        cancelTimer();
        queue.getTracks().clear();
        clearCurrentItem();
        invalidate();
    }

    @Override
    public void onDataLoaded(VideoSection dataHolder) {
        super.onDataLoaded(dataHolder);
        // Data that arrives while not resumed is ignored, though the base call has already marked
        // the page ready.
        if (!isResumed()) {
            return;
        }

        // The timer, queued tracks and shown item from an earlier load are discarded before new
        // items are queued.
        cancelTimer();

        queue.getTracks().clear();

        clearCurrentItem();

        List<MediaFileInfo> items = null;
        if (dataHolder != null) {
            items = dataHolder.getItems();
        }

        // A null holder or item list leaves the queue empty and calls only invalidate, not
        // onEmpty.
        if (items == null) {
            Logger5.log("ThisDayMusicFragment", "music listened to is null");
            invalidate();
            return;
        }

        queue.addAll(items);
        showCurrent();
    }

    @Override
    public QueuedTrack getCurrent() {
        // peek leaves the head in place, so it stays current until advanceQueue or the timer polls
        // it.
        return (QueuedTrack) queue.getTracks().peek();
    }

    @Override
    public void advanceQueue() {
        queue.getTracks().poll();
        showCurrent();
    }

    @Override
    public void completeCurrent() {
        final QueuedTrack current = getCurrent();
        if (current == null) {
            return;
        }

        current.setUserFinished(true);
        checkCurrentDone();
    }

    // Once the current track is done, marks it and starts the timer that advances the queue
    public final void checkCurrentDone() {
        final QueuedTrack current = getCurrent();
        if (current != null && current.isDone()) {
            onTrackDone();
            invalidate();
            cancelTimer();
            // cancelTimer disposes any running subscription first, so at most one timer exists.
            startTimer();
            notifyReady();
        }
    }

    public final void showCurrent() {
        final QueuedTrack current = getCurrent();
        if (current == null) {
            // With no track left, the base class decides whether to ask the host for another
            // section.
            onEmpty();
            return;
        }

        displayItem(current.getItem());
        invalidate();
    }

    public final void startTimer() {
        // Ticks every 100 ms on the main-thread scheduler, and each tick runs advanceIfExpired.
        timerSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS,
                MainThreadScheduler.get())
                .subscribe(this::onTimerTick);
    }

    public final void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
    }

    public final void onTimerTick(Long t) throws Exception {
        advanceIfExpired();
    }

    public final void advanceIfExpired() {
        final long now = getCurrentTime();

        final QueuedTrack current = getCurrent();
        if (current == null) {
            clearCurrentItem();
            cancelTimer();
            invalidate();
            return;
        }

        final MediaFileInfo currentItem = current.getItem();
        if (current.getItem().getFileId() != currentItem.getFileId()) {
            clearCurrentItem();
            showCurrent();
        }

        long endTime = current.getEndTime();
        // At or after the end time, the head is removed and the next track shown; an end time of
        // 5000 with a current time of 5000 advances.
        if (endTime <= now) {
            // time's out
            clearCurrentItem();
            queue.getTracks().poll();
            showCurrent();
        }
    }
}
