/*
 * Background loader that builds a CollectionState for one drive, ruleId. The state holds the
 * drive's wanted-state flag, its members keyed by user id, and its comments with links coloured,
 * optionally only those on media item parentId. It also holds the media items those comments point
 * to. URI changes request flag 1 and sync-state changes request flag 2. Flag 2 lacks bit 1, so
 * loadInBackground copies the previous data and status is set separately from the scheduler.
 * Listening to the shared RequestScheduler starts and stops along with loading.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RuleLoader extends AsyncItemLoader<CollectionState> implements EventSubscriber {

    public final RequestScheduler registry = RequestScheduler.getInstance();
    public final long ruleId;
    public final Long parentId;

    public RuleLoader(Context context, long ruleId, Long parentId) {
        super(context);
        this.ruleId = ruleId;
        this.parentId = parentId;
        // Watched URIs. onUriChanged turns a change on any of them into flag 1, a full reload.
        addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveCommentsContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveMembersContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    public static void applyLastSync(CollectionState collectionState, DriveMember driveMember) throws Exception {
        // getUserId can be null, hence the check before unboxing. Only the member with user id -1
        // sets page from its role.
        if (driveMember.getUserId() != null && driveMember.getUserId().longValue() == -1) {
            collectionState.page = driveMember.getRole();
        }
    }

    public static void applyEmptyFlag(CollectionState collectionState, Integer num) throws Exception {
        // hasLoaded becomes true only when the query yields 0; for example, 0 gives true and 3
        // gives false.
        boolean isEmpty = num.intValue() == 0;
        collectionState.hasLoaded = isEmpty;
    }

    public static void applyErrorFlag(CollectionState collectionState, Throwable th) throws Exception {
        // On query failure hasLoaded is set to true whatever the error.
        collectionState.hasLoaded = true;
    }

    @Override
    public CollectionState loadInBackground(CollectionState previous, int flags) {
        CollectionState state = new CollectionState();
        // Flag bit 1 forces a full reload; otherwise the previous result is copied.
        if (previous == null || (flags & 1) != 0) {
            loadFlags(state);
            loadEntries(state);
            // queryRuleIds fills items, itemsById and count and returns the referenced media ids,
            // so it must run before loadTagsByIds.
            loadTagsByIds(state, queryRuleIds(state));
        } else {
            // The copy shares the previous collections instead of duplicating them. status is not
            // copied; onResultReceived fills it in.
            state.hasLoaded = previous.hasLoaded;
            state.page = previous.page;
            state.items = previous.items;
            state.itemsById = previous.itemsById;
            state.statsById = previous.statsById;
            state.mediaById = previous.mediaById;
            state.count = previous.count;
        }
        return state;
    }

    public final void loadTagsByIds(CollectionState collectionState, Set<Long> set) {
        // An empty id set skips the query, since an IN over no values matches nothing.
        if (set.size() == 0) {
            collectionState.mediaById = Collections.emptyMap();
            return;
        }
        QueryBuilder queryBuilder = new QueryBuilder(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI);
        collectionState.mediaById = (Map) queryBuilder.select().where(FileIdColumn.ID.in(set)).select(new MediaItemRecord2(MediaItem2.COLUMNS)).map(MediaItem2::new).toMap(MediaItem2::getId).blockingGet();
    }

    public final void loadEntries(CollectionState collectionState) {
        QueryBuilder queryBuilder = new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.buildMembersUri(this.ruleId));
        // Members are ordered by role, then by locale-collated display name, and peek runs
        // applyLastSync on each. toMap keys by user id, so two members with the same id leave one
        // entry.
        collectionState.statsById = (Map) queryBuilder.orderBy(new OrderByClause(MemberTable.role).ascending(), new OrderByClause(MemberTable.displayName).collateLocalized()).select(new DriveMemberRecord(DriveMember.columns)).map(DriveMember::new).peek(driveMember -> applyLastSync(collectionState, driveMember)).toMap(DriveMember::getUserId).blockingGet();
    }

    public final void loadFlags(CollectionState collectionState) {
        QueryBuilder queryBuilder = new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.buildItemUri(this.ruleId));
        try {
            queryBuilder.select(new MediaItemRecord(new Column[]{ColumnSet.DESIRED_STATE})).map(MediaItemRecord::isFullyCached).y().doOnSuccess(num -> applyEmptyFlag(collectionState, num)).doOnError(th -> applyErrorFlag(collectionState, th)).blockingGet();
        } catch (RuntimeException e) {
            // doOnError has already set hasLoaded; the error is dropped.
        }
    }

    @Override
    public void onResultReceived(CollectionState collectionState) {
        // status comes from the scheduler's live state for this drive, not from the database.
        collectionState.status = this.registry.isType2Active(this.ruleId);
    }

    @Override
    public void onSyncStateChanged() {
        onChangeFlags(2);
    }

    @Override
    public void onUriChanged(Uri uri) {
        onChangeFlags(1);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        this.registry.registerListener(this);
        // Queues a type-3 request tagged with this loader; onStopLoading removes it with
        // removeByTag.
        this.registry.enqueueType3(this, this.ruleId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        this.registry.unregisterListener(this);
        this.registry.removeByTag(this);
    }

    public Long getParentId() {
        return this.parentId;
    }

    public final Set loadTags(final CollectionState collectionState, int linkColor, List list) throws Exception {
        collectionState.items = list;
        // Each message is indexed by id and given a coloured label. Messages without a media id
        // add nothing to the returned set, and count rises by one per deleted message.
        collectionState.itemsById = new HashMap(list.size());
        Set hashSet = new HashSet();
        for (MessageSummary messageSummary : (List<MessageSummary>) list) {
            collectionState.itemsById.put(messageSummary.getId(), messageSummary);
            messageSummary.setLabel(colorLinks(messageSummary.getMessage(), linkColor));
            if (messageSummary.getMediaItemId() != null) {
                hashSet.add(messageSummary.getMediaItemId());
            }
            if (messageSummary.isDeleted()) {
                collectionState.count = collectionState.count + 1;
            }
        }
        return hashSet;
    }

    public final CharSequence colorLinks(CharSequence charSequence, int color) {
        SpannableString spannable = new SpannableString(charSequence);
        // Mask 15 is Linkify.ALL: web URLs, email addresses, phone numbers and map addresses. When
        // nothing is found, the original text is returned unchanged.
        if (Linkify.addLinks(spannable, 15)) {
            int length = spannable.length();
            for (URLSpan urlSpan : (URLSpan[]) spannable.getSpans(0, length, URLSpan.class)) {
                int spanStart = spannable.getSpanStart(urlSpan);
                int spanEnd = spannable.getSpanEnd(urlSpan);
                // 17 is SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at a link's start takes the
                // colour and text inserted at its end does not.
                spannable.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, 17);
            }
            // Wrapping in SpannedString gives an immutable copy holding the coloured spans.
            charSequence = new SpannedString(spannable);
        }
        return charSequence;
    }

    public final Set<Long> queryRuleIds(CollectionState collectionState) {
        // Comments are read oldest first by creation time.
        QueryBuilder queryBuilder = new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.buildCommentsUri(this.ruleId)).orderBy(new OrderByClause(MiDriveCommentsTable.createdOnColumn).ascending());
        final Long parentId = this.parentId;
        // A null parentId loads every comment of the drive; otherwise only comments on that media
        // item are loaded.
        if (parentId != null) {
            queryBuilder.where(MiDriveCommentsTable.mediaItemIdColumn.equal(parentId));
        }
        // The accent colour is resolved once here and reused for every message.
        final int color = ColorCompat.getColor(getContext(), R.color.accent);
        return (Set) queryBuilder.select(new MessageSummaryRecord(MessageSummary.supportedTypes)).map(MessageSummary::new).toList().map(list -> loadTags(collectionState, color, list)).blockingGet();
    }
}
