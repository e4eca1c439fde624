/*
 * Base fragment that loads one day's media section through a loader and shares it with registered
 * listeners. It also backs the calendar picker, the media viewer launch and the share sheet.
 * onActivityCreated starts the loader with date -1. loadDay restarts it with another date, tells
 * listeners loading began and clears dayData. onLoadFinished stores the result, copies its day
 * infos, date and counts, and notifies listeners unless the result matches what was last shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.thisday.calendar.DatePickerDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ThisDayBaseFragment3 extends RoutedFragment implements DatePickerDialogFragment.OnDateSelectedListener {

    public VideoSection dayData = null;
    public ArrayList<VideoSection.DayInfo> dayEvents = new ArrayList<>();
    /**
     * Copy-on-write lets a listener add or remove itself while a notification loop is running.
     */
    public List<DayDataListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The date and counts last passed to the listeners. The loader refreshes its cached day in
     * place, so a reload hands back the dayData object itself and cannot be compared with it.
     */
    public long shownDate = Long.MIN_VALUE;
    public int shownPhotoCount;
    public int shownVideoCount;

    public interface DayDataListener {
        void onLoadingStarted();
        void onDataLoaded(VideoSection data);
    }

    @Override
    public final void onDateSelected(DatePickerDialogFragment picker, long pickedDate, boolean created) {
        // Picks flagged as created, or arriving while the fragment is inactive, are ignored.
        if (!isActive() || created) {
            return;
        }
        VideoSection dayData = this.dayData;
        // Picking the day already shown does nothing; with no data loaded, any pick reloads.
        if (dayData == null || dayData.selectedDate != pickedDate) {
            loadDay(pickedDate, true);
        }
    }

    public void addListener(DayDataListener l) {
        // A listener added after a load gets the current data at once; one added mid-load waits
        // for the next onDataLoaded.
        listeners.add(l);
        VideoSection data = dayData;
        if (data != null) {
            l.onDataLoaded(data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = new Bundle();
        args.putLong("date", -1);
        // Forces a fresh load only on first creation, not when state is being restored.
        args.putBoolean("forceReload", savedInstanceState == null);
        getLoaderManager().initLoader(R.id.this_day_data_loader, args, loaderCallbacks);
    }

    public final void loadDay(long date, boolean forceReload) {
        for (DayDataListener l : listeners) {
            l.onLoadingStarted();
        }
        // Cleared so that isLoaded turns false and the next result passes the duplicate check in
        // onLoadFinished.
        dayData = null;
        Bundle args = new Bundle();
        args.putLong("date", date);
        args.putBoolean("forceReload", forceReload);
        // restartLoader discards the running loader and builds a new one with these arguments
        // through onCreateLoader.
        getLoaderManager().restartLoader(R.id.this_day_data_loader, args, loaderCallbacks);
        invalidate();
    }

    public final void reloadYesterday() {
        loadDay(-2, true);
    }

    public final VideoSection getDayData() {
        return dayData;
    }

    /** Whether a day has been loaded since the screen started (or since the last reload began). */
    public final boolean isLoaded() {
        return dayData != null;
    }

    public final ArrayList<VideoSection.DayInfo> getDayEvents() {
        return dayEvents;
    }

    public void removeListener(DayDataListener l) {
        listeners.remove(l);
    }

    public final void showCalendarDialog() {
        VideoSection d = getDayData();
        // The dialog needs a selected date, so nothing opens before a day is loaded.
        if (d == null) {
            return;
        }
        Bundle dialogArgs = DatePickerDialogFragment.createArguments(d.selectedDate, getDayEvents());
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        dialog.setArguments(dialogArgs);
        dialog.show(getChildFragmentManager(), null);
    }

    public void openMediaViewer(long mediaId) {
        VideoSection d = getDayData();
        if (d == null) {
            return;
        }
        // A day with no photos and no videos opens no viewer.
        if (d.photos.isEmpty() && d.videos.isEmpty()) {
            return;
        }
        final Context c = requireContext();
        // The viewer gets the tapped ID plus the IDs of every photo and video of the day.
        startActivity(MediaViewerActivity.createScrollerForContext(c)
                .withMediaItemIds(mediaId, toMediaIds(d))
                .getIntent()
        );
    }

    public final long[] toMediaIds(VideoSection daySection) {
        // IDs keep photos first, then videos, in the order the section holds them.
        final ArrayList<MediaItem2> mItems = new ArrayList<>(daySection.photos.size() + daySection.videos.size());
        mItems.addAll(daySection.photos);
        mItems.addAll(daySection.videos);
        return ItemStream.from(mItems)
                .map(MediaItem2::getLocalId)
                .toList()
                .map(PrimitiveArrays::toLongArray)
                .blockingGet();
    }

    public final void shareMedia() {
        if (getDayData() == null) {
            return;
        }
        new MediaItemsArgs()
                .setMediaItemIds(toMediaIds(dayData))
                .setFromScreen(AnalyticsScreens.thisDay())
                .show(getChildFragmentManager());
    }

    public final LoaderRegistry.Callbacks<VideoSection> loaderCallbacks = new LoaderRegistry.Callbacks<VideoSection>() {
        @Override
        public DataLoader<VideoSection> onCreateLoader(int id, Bundle args) {
            long date = args.getLong("date");
            // A missing forceReload key reads as false.
            boolean forceReload = args.getBoolean("forceReload", false);
            return new ThisDayLoader(getContext(), date, forceReload);
        }

        @Override
        public void onLoadFinished(DataLoader<VideoSection> loader, VideoSection data) {
            // A result with the same date, item count and revision as the data last passed on is
            // dropped, so listeners are not told twice about unchanged data. After loadDay clears
            // dayData, the next result always passes.
            boolean sameAsPrevious = dayData != null && data != null
                    && shownDate == data.selectedDate
                    && shownPhotoCount == data.photoCount
                    && shownVideoCount == data.videoCount;
            if (sameAsPrevious) {
                return;
            }
            // A null result is stored and passed to listeners, but the fields above keep their
            // previous values.
            dayData = data;
            if (data != null) {
                dayEvents = data.dayInfos;
                shownDate = data.selectedDate;
                shownPhotoCount = data.photoCount;
                shownVideoCount = data.videoCount;
            }
            for (DayDataListener l : listeners) {
                l.onDataLoaded(data);
            }
            invalidate();
        }

        @Override
        public void onLoaderReset(DataLoader<VideoSection> loader) {
        }
    };
}
