/*
 * Loads media rows in the background and builds an ItemIndex of sections. Type 3 with a non-empty
 * idFilterSet runs a query limited to those ids, capped at 128 rows. Every other case queries the
 * URI for the loader's type. Types 1 and 2 split items into one section per calendar month of
 * their encoded time, and every other type uses a single section. When idFilter is set, child
 * items (those with a parent id) are taken out of the main list. Each child is placed right after
 * its parent when the parent's id is in idFilter. onStartLoading and onStopLoading register and
 * remove this loader with the shared RequestScheduler.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaGroupLoader extends AsyncItemLoader<ItemIndex> {
    /**
     * When non-null, this turns on parent grouping. Items whose parent id is listed here get their
     * children placed after them.
     */
    public final Set<Long> idFilter;
    /**
     * Used only for type 3, where a non-empty set restricts the query to these ids.
     */
    public final HashSet<Long> idFilterSet;
    public final int type;
    public final MonthLabelFormatter formatter = new MonthLabelFormatter();
    public final RequestScheduler scheduler = RequestScheduler.getInstance();

    public MediaGroupLoader(Context context, int type) {
        this(context, type, null, null);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Always registers for type 3, and also for the loader's own type when that differs. This
        // stops a type-3 loader from being registered twice.
        this.scheduler.enqueueForType(this, 3);
        int type = this.type;
        if (type != 3) {
            this.scheduler.enqueueForType(this, type);
        }
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        // Removes whatever was queued in onStartLoading, using this loader as the tag.
        this.scheduler.removeByTag(this);
    }

    /**
     * One entry from index.addEntry is stored in the list and in both maps, so lookups by media id
     * and by local id return the same object.
     */
    public final void addToGroup(ItemIndex index, MediaItem2 item, PagedItemsCollection collection) {
        MediaItem8 entry = index.addEntry(collection, item);
        collection.items.add(entry);
        collection.itemsById.put(Long.valueOf(item.getMediaId()), entry);
        collection.itemsByMediaId.put(item.getLocalId(), entry);
    }

    /**
     * Capacity is sized for the whole fetch even when the section will hold only one month. The
     * label comes from the formatter, and 0L is used for the single section.
     */
    public final PagedItemsCollection createGroup(int size, long label) {
        PagedItemsCollection collection = new PagedItemsCollection(null, this.formatter.getLabel(label), false);
        collection.items = new ArrayList<>(size);
        collection.itemsById = new HashMap<>(size);
        collection.itemsByMediaId = new HashMap<>(size);
        return collection;
    }

    /**
     * Mutates the input list: every item with a parent id is removed through the iterator.
     * Afterwards items holds only top-level rows, and each group keeps its children in their
     * original order.
     */
    public final Map<Long, GroupedItems> groupByParent(List<MediaItem2> items) {
        Map<Long, GroupedItems> groups = new HashMap<>();
        Iterator<MediaItem2> iterator = items.iterator();
        while (iterator.hasNext()) {
            MediaItem2 item = iterator.next();
            Long parentItemId = item.getParentItemId();
            if (parentItemId != null) {
                GroupedItems groupedItems = groups.get(parentItemId);
                if (groupedItems == null) {
                    groupedItems = new GroupedItems(parentItemId);
                    groups.put(parentItemId, groupedItems);
                }
                groupedItems.items.add(item);
                iterator.remove();
            }
        }
        return groups;
    }

    @Override
    public ItemIndex loadInBackground(ItemIndex oldItems, int faultsCount) {
        HashSet<Long> filterSet;
        QueryBuilder queryBuilder;
        // Falls back to the type URI when idFilterSet is null or empty, even for type 3.
        if (this.type == 3 && (filterSet = this.idFilterSet) != null && !filterSet.isEmpty()) {
            queryBuilder = new QueryBuilder(getContext(), MediaItemQueries.mediaItemsUri()).where(FileIdColumn.ID.in(this.idFilterSet)).limit(128);
        } else {
            queryBuilder = new QueryBuilder(getContext(), UriProvider.resolveUri(this.type));
        }
        // blockingGet holds this background thread until the query has mapped every row into a
        // MediaItem2.
        List<MediaItem2> fetchList = (List<MediaItem2>) queryBuilder.select(new MediaItemRecord2(MediaItem2.COLUMNS)).map(MediaItem2::new).toList().blockingGet();
        ItemIndex result;
        // Maps the loader type to an ItemIndex code. Types 0 to 3 become 1 to 4, and types 4 to 12
        // become 14 to 22, so type 5 gives 15. Any other type throws IllegalStateException.
        switch (this.type) {
            case 0:
                result = new ItemIndex(1);
                break;
            case 1:
                result = new ItemIndex(2);
                break;
            case 2:
                result = new ItemIndex(3);
                break;
            case 3:
                result = new ItemIndex(4);
                break;
            case 4:
                result = new ItemIndex(14);
                break;
            case 5:
                result = new ItemIndex(15);
                break;
            case 6:
                result = new ItemIndex(16);
                break;
            case 7:
                result = new ItemIndex(17);
                break;
            case 8:
                result = new ItemIndex(18);
                break;
            case 9:
                result = new ItemIndex(19);
                break;
            case 10:
                result = new ItemIndex(20);
                break;
            case 11:
                result = new ItemIndex(21);
                break;
            case 12:
                result = new ItemIndex(22);
                break;
            default:
                throw new IllegalStateException();
        }
        Locale locale = Locale.US;
        Calendar calendar = Calendar.getInstance(locale);
        // calendar holds the month of the current section, and mediaCalendar holds the month of
        // the item being placed.
        Calendar mediaCalendar = Calendar.getInstance(locale);
        int loaderType = this.type;
        // Recent lists are split into one section per month
        boolean recentSections = loaderType == 1 || loaderType == 2;
        Map<Long, GroupedItems> groups = null;
        PagedItemsCollection collection;
        if (recentSections) {
            result.loading = true;
            collection = null;
        } else {
            collection = createGroup(fetchList.size(), 0L);
            result.sections.add(collection);
            // The count is taken before groupByParent removes children. With 10 rows of which 3
            // are children, the count is 10 while the loop visits 7. Children come back only when
            // their parent is matched.
            collection.count = fetchList.size();
        }
        if (this.idFilter != null) {
            groups = groupByParent(fetchList);
        }
        for (MediaItem2 item : fetchList) {
            if (recentSections) {
                mediaCalendar.setTimeInMillis(item.getEncodedOn());
                // Calendar field 2 is MONTH and field 1 is YEAR. Only neighbouring items are
                // compared, so two items of one month followed by an item of another month give
                // two sections. A month that appears again later starts a new section.
                if (collection == null || calendar.get(2) != mediaCalendar.get(2) || calendar.get(1) != mediaCalendar.get(1)) {
                    if (collection != null) {
                        // Closes the previous section's count before a new one is started.
                        collection.count = collection.items.size();
                    }
                    calendar.setTimeInMillis(item.getEncodedOn());
                    collection = createGroup(fetchList.size(), item.getEncodedOn());
                    result.sections.add(collection);
                }
            }
            addToGroup(result, item, collection);
            Set<Long> set = this.idFilter;
            if (set != null && set.contains(Long.valueOf(item.getMediaId()))) {
                // groups is non-null here because idFilter being set means groupByParent already
                // ran. Children join the parent's section even if their own month differs.
                GroupedItems items = groups.get(Long.valueOf(item.getMediaId()));
                if (items != null) {
                    for (MediaItem2 albumMediaItem : items.items) {
                        addToGroup(result, albumMediaItem, collection);
                    }
                }
            }
        }
        // The last monthly section never meets the switch above, so its count is set here.
        if (recentSections && collection != null) {
            collection.count = collection.items.size();
        }
        return result;
    }

    public MediaGroupLoader(Context context, int type, Set<Long> idFilter) {
        this(context, type, idFilter, null);
    }

    public MediaGroupLoader(Context context, int type, Set<Long> idFilter, HashSet<Long> idFilterSet) {
        super(context);
        this.type = type;
        this.idFilter = idFilter;
        this.idFilterSet = idFilterSet;
        addUri(MediaItemQueries.defaultUri());
    }
}
