/*
 * Background loader for a "this day" section. It picks a past date from an index of days built
 * from local media, and when signed in fetches that day's activity from the server. Returned items
 * are upserted into the local database and matched to local rows stored on that day. The result
 * goes into static cachedData. A later load for the same user reuses it and only re-queries the
 * cached photo and video rows by local id. dayTime drives the choice: -1 picks automatically, -2
 * lets the server choose, Long.MIN_VALUE skips picking, and a missing date falls back to today's
 * UTC midnight.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Pair;
import android.util.SparseIntArray;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ThisDayLoader extends AsyncItemLoader<VideoSection> {

    /**
     * Shared by all loader instances. A full build replaces it, and a cached reload changes it in
     * place.
     */
    public static VideoSection cachedData;
    /**
     * Last known selected date, passed to pickRandomDate to avoid repeating it. It stays
     * Long.MIN_VALUE until a build finds a cached selectedDate.
     */
    public static long previousDate = Long.MIN_VALUE;
    /**
     * Handed to TrackPicker to choose the cached index; this class never writes to it.
     */
    public static SparseIntArray cachedIndexes = new SparseIntArray();

    /**
     * Overwritten once -1 is resolved, so later builds from this loader reuse the resolved date.
     */
    public long dayTime;
    /**
     * Cleared after the first full build, so later content-change loads can use the cache.
     */
    public boolean forceReload;
    public final MiApiClient api;
    public final CloudAvailabilityChecker prefs;

    public ThisDayLoader(Context context, long baseDate, boolean forceReload) {
        super(context);
        this.dayTime = baseDate;
        this.forceReload = forceReload;
        this.api = (MiApiClient) ServiceLocator.getApiClient();
        this.prefs = Analytics.getInstance(getContext()).getCloudAvailabilityChecker();
        this.addUri(MediaItemQueries.defaultUri());
    }

    @Override
    public VideoSection loadInBackground(VideoSection result, int flags) {
        long accountKey = Analytics.getInstance(getContext()).getSyncManager().getCurrentUserId();
        // The cache is reused only for the same user and without forceReload. Photos and videos
        // are re-read by their local ids, so rows gone from the database drop out, but neither the
        // server nor the selected date is consulted again.
        if ((cachedData != null) && (cachedData.userId == accountKey) && !forceReload) {
            cachedData.photos = this.loadFirstGroup();
            cachedData.photoCount = cachedData.photos.size();
            cachedData.videos = this.loadSecondGroup();
            cachedData.videoCount = cachedData.videos.size();
            return cachedData;
        }

        forceReload = false;
        return this.buildLoadResult(accountKey);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Marking content changed right after starting makes every start run a fresh load.
        this.onContentChanged();
    }

    public final VideoSection buildLoadResult(final long uid) {
        long previousDateslots = (cachedData != null) ? cachedData.selectedDate : Long.MIN_VALUE;
        // previousDate moves only when the old cache had a real date, so a fallback build still
        // remembers the last picked day.
        if(previousDateslots != Long.MIN_VALUE) ThisDayLoader.previousDate = previousDateslots;
        VideoSection result = new VideoSection(uid);
        // Starts unset, so the fallback below applies unless the fetch or the signed-out branch
        // picks a date.
        result.selectedDate = Long.MIN_VALUE;
        result.dayInfos = this.sortedDayInfos();
        boolean isSignedIn = hasSignedIn();
        // -1 asks for a date to be picked automatically
        if(this.dayTime == -1L) {
            // Either pick can return Long.MIN_VALUE when there are no day infos, and then the
            // fetch block below is skipped.
            this.dayTime = isSignedIn ? pickBestDate(result) : pickRandomDate(result.dayInfos, previousDate);
        }
        if(this.dayTime != Long.MIN_VALUE) {
            // -2 asks for a random ("surprise me") date
            boolean shuffle = this.dayTime == -2L;
            List<PhotoCollection> mediaLists = null;
            // When signed in, selectedDate is set only by a successful fetch. A failed fetch
            // leaves it unset, and lists null.
            if(isSignedIn) {
                mediaLists = fetchDayActivity(result, shuffle);
            } else {
                result.selectedDate = shuffle ? pickRandomDate(result.dayInfos, previousDate) : dayTime;
            }
            // With null lists (signed out or a failed fetch), the id filter in addMediaToList gets
            // an empty set.
            fillDayLists(result, mediaLists, result.selectedDate);
            result.cachedIndex = getCachedIndex();
        }
        if(result.selectedDate == Long.MIN_VALUE) {
            // Fallback is today's UTC midnight. Example: a current time of 1,000,000,000,000 ms
            // becomes 999,993,600,000, and fallbackDate records that no real date was found.
            Calendar c = DisplayUtils.getUtcCalendar();
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            result.selectedDate = c.getTimeInMillis();
            result.fallbackDate = true;
        }
        if(!result.isEmpty()) {
            // The section shown first is the first non-empty one in the order photos (0), videos
            // (1), songs (2).
            if(!result.photos.isEmpty()) result.sectionType = 0;
            else if(!result.videos.isEmpty()) result.sectionType = 1;
            else if(!result.songs.isEmpty()) result.sectionType = 2;
        }
        // Cached even when the fallback date was used, so the next load for this user reuses it
        // unless forceReload is set.
        ThisDayLoader.cachedData = result;
        return result;
    }

    public final void fillDayLists(VideoSection section, List<PhotoCollection> lists, long dayTime) {

        List<MediaItem5> photos = new ArrayList<>();
        List<MediaItem5> videos = new ArrayList<>();
        if(lists != null) {
            for(PhotoCollection c : lists) {
                // Lists with no description or no items are skipped. Every other list is upserted
                // into the database before the switch, including descriptions the switch does not
                // handle. If a description repeats, the later list replaces the earlier one.
                if((c.description != null) && ((c.mediaItems != null) && (c.mediaItems.size() != 0))) {
                    this.cacheMedia(c.mediaItems);
                    switch(c.description) {
                        case "photosUploaded": {
                            Logger3.debug("ThisDayDataLoader", "%d photos uploaded this day", c.mediaItems.size());
                            photos = c.mediaItems;
                            break;
                        }
                        case "videosUploaded": {
                            Logger3.debug("ThisDayDataLoader", "%d videos uploaded this day", c.mediaItems.size());
                            videos = c.mediaItems;
                            break;
                        }
                        case "musicListenedTo": {
                            Logger3.debug("ThisDayDataLoader", "%d songs listened to this day", c.mediaItems.size());
                            // Songs are set only when this list arrives; otherwise section.songs
                            // and songCount keep their old values.
                            section.songCount = c.totalCount;
                            setOtherItems(section, c.mediaItems);
                            break;
                        }
                    }
                }
            }
        }
        section.photos = new ArrayList<>(photos.size());
        Uri uri = UriProvider.resolveUri(1);
        // Server items become the local rows found for them, so the counts below can differ from
        // the server's list sizes.
        addMediaToList(section.photos, photos, uri, dayTime);
        section.photoCount = section.photos.size();
        section.videos = new ArrayList<>(videos.size());
        uri = UriProvider.resolveUri(2);
        addMediaToList(section.videos, videos, uri, dayTime);
        section.videoCount = section.videos.size();
    }

    public final void cacheMedia(final List<MediaItem5> media) {
        Analytics.getInstance(getContext())
                .getSyncManager()
                .submitRequest(transaction -> updateMediaInDb(media, transaction));
    }

    /**
     * The whole list is written in one transaction, and the result is always Ok.
     */
    public static SyncResult updateMediaInDb(List<MediaItem5> media, TaskContext transaction) {
        transaction.runInTransaction((db, ctx) -> removeFromDatabase(media, db, ctx));
        return SyncResult.Ok;
    }

    public static void removeFromDatabase(List<MediaItem5> media, SQLiteDatabase db, SyncContext ctx) {
        for (MediaItem5 medium : media) {
            MediaItemMergeHelper.upsertMediaItem(db, ctx, medium, 2);
        }
    }

    public final void addMediaToList(List<MediaItem2> mediaList, List<MediaItem5> apiResults, Uri fromUri, long dayTime) {
        // Duplicate server file ids collapse in the set.
        Set<Long> fileIds = new HashSet<>(apiResults.size());
        for (MediaItem5 result : apiResults) {
            fileIds.add(result.fileId);
        }
        // The window runs from dayTime to one day later; example: dayTime 0 gives 0 to 86,400,000
        // ms.
        final long nextDay = dayTime + TimeUnit.DAYS.toMillis(1);
        QueryBuilder query = new QueryBuilder(getContext(), fromUri);
        Column fileIdColumn = FileIdColumn.CLOUD_ID;

        // blockingGet runs the query synchronously on the loader's background thread.
        List<MediaItem2> items = (List) query
                .where(fileIdColumn.in(fileIds).and(FileIdColumn.ENCODED_ON.between(dayTime, nextDay)))
                .distinct()
                .select(new MediaItemRecord2(SortCriteria.of(fileIdColumn, MediaItem2.COLUMNS)))
                .map(MediaItem2::new).toList().blockingGet();
        mediaList.addAll(items);
    }

    public final List<PhotoCollection> fetchDayActivity(VideoSection section, boolean surpriseMe) {
        String path;
        if(surpriseMe) {
            // The surprise path lets the server pick the day. Both paths send the same paging
            // parameters.
            path = "/mediaitems/engagement/dayActivity/surpriseMe?groupStart=0&groupLength=10&itemStart=0&itemLength=25";
        } else {
            // dayTime is formatted as a UTC date, so 0 becomes "1970-01-01".
            String formattedDate = formatDate(dayTime);
            path = "/mediaitems/engagement/dayActivity/" + formattedDate + "?groupStart=0&groupLength=10&itemStart=0&itemLength=25";
        }
        NamedValue response = api.get(path, DayActivityHolder.class, null);
        final int statusCode = response.getStatusCode();
        if(statusCode == HttpURLConnection.HTTP_OK) {
            Object value = response.value;
            // A 200 response without a dayActivity body falls through to handleError with status
            // 200 and returns null.
            if(value != null && ((DayActivityHolder) value).dayActivity != null) {
                MediaListResponse data = ((DayActivityHolder) value).dayActivity;
                // A surprise date comes from the response label. An unparseable label gives
                // Long.MIN_VALUE, which later leads to the today fallback.
                long selectedDate = surpriseMe ? this.parseDateMillis(data.label) : dayTime;
                section.selectedDate = selectedDate;
                Logger3.debug("ThisDayDataLoader", "Received response for date %d", selectedDate);
                return data.mediaLists;
            }
        }
        this.handleError(statusCode);
        return null;
    }

    public final long parseDateMillis(String label) {
        // The label must start with text like "dayActivity for 2021-03-10", which parses to that
        // day's UTC midnight. On a parse failure the error is logged and Long.MIN_VALUE is
        // returned.
        DateFormat format = DisplayUtils.newUtcDateFormat("'dayActivity for 'yyyy-MM-dd");
        long millis = Long.MIN_VALUE;
        try {
            millis = format.parse(label).getTime();
        } catch(ParseException ex) {
            Logger3.error("ThisDayDataLoader", "Cannot parse date in server response!", ex);
        }
        return millis;
    }

    public final void setOtherItems(VideoSection section, List<MediaItem5> items) {
        section.songs = new ArrayList<>(items.size());
        for (MediaItem5 item : items) {
            MediaFileInfo track = new MediaFileInfo(item);
            section.songs.add(track);
        }
    }

    public final void handleError(final int statusCode) {
        // Only network and server errors show a dialog; other status codes are just logged.
        if(HttpStatus.isNetworkError(statusCode)) {
            Logger3.warn("ThisDayDataLoader", "network error");
            DialogLauncher.showNetworkError();
        } else if(HttpStatus.isServerError(statusCode)) {
            Logger3.warn("ThisDayDataLoader", "server error %d", statusCode);
            DialogLauncher.showServerError();
        } else {
            Logger3.error("ThisDayDataLoader", "unexpected response: %d", statusCode);
        }
    }

    public final String formatDate(long milis) {
        // Formatting in UTC keeps the requested day consistent with the UTC day keys from
        // startOfDayMillis.
        return DisplayUtils.newUtcDateFormat("yyyy-MM-dd").format(new Date(milis));
    }

    public final long pickBestDate(VideoSection section) {
        if((section.dayInfos == null) || (section.dayInfos.size() == 0)) return Long.MIN_VALUE;
        Calendar utc = DisplayUtils.getUtcCalendar();
        long result;
        List<Long> dates;
        // Days from the last 180 days are never candidates, in either pass below.
        long maxDiff = TimeUnit.DAYS.toMillis(180L);
        long nowMillis = System.currentTimeMillis();
        utc.setTimeInMillis(nowMillis);
        int key = utc.get(Calendar.DAY_OF_MONTH);
        int month = utc.get(Calendar.MONTH);
        long maxMillis = nowMillis - maxDiff;
        dates = new ArrayList<>();
        for(VideoSection.DayInfo i : section.dayInfos) {
            long date = i.date;
            if(date > maxMillis) continue;
            utc.setTime(new Date(date));
            // First pass keeps exact anniversaries, for example every earlier 10 March when today
            // is 10 March in UTC.
            if((utc.get(Calendar.DAY_OF_MONTH) == key) && (utc.get(Calendar.MONTH) == month)) {
                dates.add(date);
            }
        }
        if(dates.isEmpty()) {
            // no exact anniversary: accept dates within a week of today in any year
            Calendar startDate = DisplayUtils.getUtcCalendar();
            startDate.setTimeInMillis(nowMillis);
            // The window spans seven days on each side of now and keeps now's time of day.
            startDate.add(Calendar.DAY_OF_YEAR, -7);
            Calendar endDate = DisplayUtils.getUtcCalendar();
            endDate.setTimeInMillis(nowMillis);
            endDate.add(Calendar.DAY_OF_YEAR, 7);
            for(VideoSection.DayInfo i : section.dayInfos) {
                long date = i.date;
                if(date > maxMillis) continue;
                utc.setTime(new Date(date));
                // The day moves into the window's years: 5 January goes past a start of 29 December.
                utc.set(Calendar.YEAR, startDate.get(Calendar.YEAR));
                if(!utc.after(startDate)) utc.add(Calendar.YEAR, 1);
                // Both bounds are exclusive and compared with full timestamps, so a day at the
                // window's edge counts only if its time of day falls inside.
                if((utc.after(startDate)) && (utc.before(endDate))) {
                    dates.add(date);
                }
            }
        }
        // Several candidates give a random index, one gives 0, and none gives -1, which ends up as
        // Long.MIN_VALUE.
        key = (dates.size() > 1) ?
                new Random().nextInt(dates.size()) :
                ((dates.size() > 0) ? 0 : -1);
        result = ((key >= 0) && (dates.size() > key)) ? dates.get(key) : Long.MIN_VALUE;
        return (result != nowMillis) ? result : Long.MIN_VALUE;
    }

    public final long pickRandomDate(final ArrayList<VideoSection.DayInfo> dates, long ignoredDate) {
        if((dates == null) || (dates.size() == 0)) return Long.MIN_VALUE;
        // A single date is returned even when it equals ignoredDate.
        if(dates.size() == 1) return dates.get(0).date;

        List<Long> tmpDates = new ArrayList<>(dates.size() - 1);
        for (VideoSection.DayInfo date : dates) {
            long dt = date.date;
            // Example: dates A, B and C with B ignored leaves A and C to choose from.
            if (dt != ignoredDate) tmpDates.add(dt);
        }

        return tmpDates.get(new Random().nextInt(tmpDates.size()));
    }

    public final ArrayList<VideoSection.DayInfo> sortedDayInfos() {
        final long t = System.currentTimeMillis();
        Map<Long, VideoSection.DayInfo> localInfoByDateTime = this.loadDayInfos();
        Logger3.debug("ThisDayDataLoader", "local info by date time: %d", System.currentTimeMillis() - t);

        ArrayList<VideoSection.DayInfo> dayInfos = new ArrayList<>(localInfoByDateTime.values());
        final long st = System.currentTimeMillis();
        // Sorted by DayInfo's natural ordering. The debug lines above and below log the elapsed
        // milliseconds.
        Collections.sort(dayInfos);
        Logger3.debug("ThisDayDataLoader", "sort time: %d", System.currentTimeMillis() - st);
        return dayInfos;
    }

    public final boolean hasSignedIn() {
        // Only availability 1 counts as signed in; every other value is treated as signed out.
        final boolean signedIn = prefs.getAvailability() == 1;
        return signedIn;
    }

    public final List<MediaItem2> loadFirstGroup() {
        // Capacity comes from the old count, and duplicate local ids collapse in the set.
        Set<Long> ids = new HashSet<>(cachedData.photoCount);
        for (MediaItem2 item : cachedData.photos) {
            ids.add(item.getLocalId());
        }
        // The ids are re-queried, so the returned list reflects the current database rather than
        // the cached objects.
        return loadMediaByIds(ids);
    }

    public final List<MediaItem2> loadSecondGroup() {
        Set<Long> ids = new HashSet<>(cachedData.videoCount);
        for (MediaItem2 item : cachedData.videos) {
            ids.add(item.getLocalId());
        }
        return loadMediaByIds(ids);
    }

    public final List<MediaItem2> loadMediaByIds(final Collection<Long> ids) {
        // Unlike addMediaToList, this matches on the local id column and applies no day window.
        Uri uri = UriProvider.resolveUri(0);
        return (List) new QueryBuilder(getContext(), uri)
                .where(FileIdColumn.ID.in(ids))
                .distinct()
                .select(new MediaItemRecord2(SortCriteria.of(FileIdColumn.CLOUD_ID, MediaItem2.COLUMNS)))
                .map(MediaItem2::new)
                .toList().blockingGet();
    }

    /**
     * Items with the favourite bit (0x80; the state's bit 64 marks a restore that waits) from the
     * favorites URI, grouped by UTC day. Each DayInfo holds the day's
     * item count and the id of its earliest item, since rows are ordered by time.
     */
    public final Map<Long, VideoSection.DayInfo> loadDayInfos() {
        // One calendar is shared by every grouping call, which works because the chain runs
        // sequentially until blockingGet.
        final Calendar utc = DisplayUtils.getUtcCalendar();
        return (Map) new QueryBuilder(getContext(), MediaItemQueries.favoritesUri())
                .where(FileIdColumn.STATE.hasFlags(0x80))
                .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON))
                .select(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.ENCODED_ON))
                .map(ThisDayLoader::pairIdWithTime)
                .groupBy(pair -> startOfDayMillis(utc, pair))
                .flatMapSingle(ThisDayLoader::groupByDay)
                .toMap(ThisDayLoader::keyOf)
                .blockingGet();
    }

    public static Pair pairIdWithTime(MediaItemRecord2 cursor) throws Exception {
        return new Pair<>(cursor.getId(), cursor.getTime());
    }

    public static Long startOfDayMillis(Calendar utc, Pair pair) throws Exception {
        // Mutates the shared calendar and returns the UTC midnight of the item's time; the pair's
        // second element must be a Long.
        utc.setTimeInMillis((Long) pair.second);
        utc.set(Calendar.HOUR_OF_DAY, 0);
        utc.set(Calendar.MINUTE, 0);
        utc.set(Calendar.SECOND, 0);
        utc.set(Calendar.MILLISECOND, 0);
        return utc.getTimeInMillis();
    }

    public static Publisher3<VideoSection.DayInfo> groupByDay(KeyedValue<Long, Pair> group) throws Exception {
        final Long day = group.getKey();
        return group.toList().map(list -> toDayGroup(day, list));
    }

    public static VideoSection.DayInfo toDayGroup(Long day, List<Pair> pairs) throws Exception {
        // A group only exists once it has an element, so index 0 is present, and the time ordering
        // makes it the day's earliest item.
        Pair<Long, Long> first = pairs.get(0);
        VideoSection.DayInfo group = new VideoSection.DayInfo(day, pairs.size(), null);
        group.itemId = first.first;
        return group;
    }

    public static Long keyOf(VideoSection.DayInfo group) throws Exception {
        // Keys are day starts, and groupBy gives each day a single group, so keys do not collide
        // in the map.
        return group.date;
    }

    public final String getCachedIndex() {
        // The first element of the picker's pair is cast to String, so that element must be a
        // String or null.
        return (String) TrackPicker.pickLeastPlayedTrack(cachedIndexes).first;
    }
}
