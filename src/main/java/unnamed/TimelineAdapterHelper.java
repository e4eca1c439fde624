/*
 * Lays out timeline media items into a LayoutState, grouped into sections by the month of each
 * item's getEncodedOn time. bindData resets the per-pass state, may add a promo item, and then
 * passes each loaded item to addItem or addGroup. A change of month closes the current section,
 * lays out its pending row and emits a full-width header. In justified mode, slots collect in
 * pending until isRowComplete holds; layoutByCount then sizes one to three of them to the row
 * width and may defer one to the next row through skipped. In grid mode each item takes a square
 * cell in three columns. rowTop is the shared vertical cursor, and medrec ad blocks are placed
 * between rows according to rowIndex. After the pass, sections, header dates and a bit mask of
 * months are passed to the selection tracker, the timeline and goView.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;

import com.brirotix.allstream.taptapgo.TapTapGoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays out timeline items in month sections, either as justified rows or as a fixed grid.
 */
public class TimelineAdapterHelper extends SectionRenderer<MediaListState> {
    /**
     * Number of columns in grid mode.
     */
    private static final int SPAN_COUNT = 3;

    public final AdsFragment host;
    public final MediaItemAdapter adapter;
    public final TimelineController timeline;
    public final CompositeIndexMap indexMap;
    public final TapTapGoView goView;
    public final SelectionTracker<MediaItem2> selectionTracker;
    public final MedrecAdHolder medrecAd;
    public final int smallGap;
    public final int mediumGap;
    public final int headerHeight;
    public final AdsController ads;
    public final PromoView promoView;

    public final TimelineStackLabelAdapter labelAdapter;

    public boolean gridMode;

    // transient state
    public final Calendar itemCal = Calendar.getInstance(Locale.US);
    public final Calendar currentCal = Calendar.getInstance(Locale.US);
    /**
     * Slots waiting to form one justified row; there are at most three before a row is laid out.
     */
    public final List<Slot> pending = new ArrayList<>();
    public final List<DatedItemGroup> sections = new ArrayList<>();
    /**
     * One slot moved out of a row that was just laid out, waiting to start the next row.
     */
    public Slot skipped;
    public int currentMonth;
    public int currentYear;
    public boolean needsHeader = true;
    public boolean hasSection = false;
    /**
     * Counts of media types 1 and 2 in the open section, stored into its offset and length when
     * the section closes.
     */
    public int typeOneCount = 0;
    public int typeTwoCount = 0;
    /**
     * Rows laid out so far in this pass, grid and justified alike; it drives where medrec ads are
     * placed.
     */
    public int rowIndex = 0;
    public int cellSize;
    /**
     * Ad size converted to pixels; its y is the height of each medrec block.
     */
    public Point touchPoint = null;
    public DatedItemGroup currentSection = null;
    public SparseBitMask.Builder dataBuilder;
    /**
     * When true the next row may hold three slots, otherwise two; leftFirst chooses whether a
     * triad's big slot sits on the left.
     */
    public boolean rowStart = true;
    public boolean leftFirst = true;
    /**
     * Height of the row laid out most recently; it is added to rowTop once that row is placed.
     */
    public int pendingHeight = 0;
    public int rowTop = 0;
    /**
     * True while members of an expanded group are being added; layoutRow clears it after each row.
     */
    public boolean inGroup = false;

    public TimelineAdapterHelper(AdsFragment host, final MediaItemAdapter adapter,
                                 final TimelineController timeline, TapTapGoView goView,
                                 CompositeIndexMap indexMap,
                                 SelectionTracker<MediaItem2> selectionTracker,
                                 MedrecAdHolder medrecAd, AdsController adsController,
                                 PromoView promoView) {
        this.host = host;
        smallGap = Utilities.dpToPx(host.getResources(), 2.0f);
        mediumGap = Utilities.dpToPx(host.getResources(), 4.0f);
        headerHeight = Utilities.dpToPx(host.getResources(), 26.0f + 20.0f);
        labelAdapter = new TimelineStackLabelAdapter(host.getContext(), host,
                Utilities.dpToPx(host.getResources(), 9.0f));
        this.medrecAd = medrecAd;
        this.ads = adsController;
        if (adsController != null) {
            Point touchPoint = adsController.getTouchPoint();
            if (touchPoint != null) {
                this.touchPoint = new Point(
                        Utilities.dpToPxContext(host.getContext(), touchPoint.x),
                        Utilities.dpToPxContext(host.getContext(), touchPoint.y));
            }
        }
        this.promoView = promoView;
        this.adapter = adapter;
        this.timeline = timeline;
        this.goView = goView;
        this.indexMap = indexMap;
        this.selectionTracker = selectionTracker;
    }

    private int columnWidth(LayoutState layout, int span) {
        // Integer division drops the remainder. For example, width 1080 with smallGap 4 gives 1072
        // / 3 = 357 per column, and 1 pixel stays unused.
        return (layout.config.width - smallGap * 2) / span;
    }

    public final void flushPending(LayoutState layout) {
        if (indexMap != null) {
            indexMap.putSecondary(currentYear, currentMonth, typeOneCount + typeTwoCount);
        }

        // The unfinished last row of the section is laid out even though it is incomplete.
        if (!pending.isEmpty()) {
            layoutRow(layout, pending);
            rowTop += pendingHeight;
            if (!rowStart && pending.size() > 1) {
                rowStart = true;
            }
        }

        // A slot deferred by that final row is laid out as a row of its own, so it is not lost
        // when resetRow later clears skipped.
        if (skipped != null) {
            pending.clear();
            pending.add(skipped);
            skipped = null;
            layoutRow(layout, pending);
        }
    }

    /**
     * A row is complete at three slots when rowStart is set, at two otherwise, or as soon as the
     * newest slot is narrow. Callers add a slot before calling, so pending is not empty here.
     */
    public final boolean isRowComplete(boolean rowStart, List<Slot> pending) {
        int size = pending.size();
        return (rowStart && size >= 3) ||
                (!rowStart && size >= 2) ||
                isNarrow(pending.get(size - 1));
    }

    public final boolean isNarrow(Slot slot) {
        // The ratio is height divided by width, so this holds for slots at least about twice as
        // wide as tall. For example, 2000x1000 gives 0.5, which counts.
        return slot.ratio < 0.5001f;
    }

    /**
     * Holds when the slot that layoutTriple would pass as the big one is wider than tall and the
     * two that would be stacked are taller than wide; such a row is then reduced to a pair.
     */
    public final boolean isPivot(Slot first, Slot second, Slot third) {
        return leftFirst ?
                (first.ratio < 1.0f && second.ratio > 1.0f && third.ratio > 1.0f) :
                (second.ratio < 1.0f && first.ratio > 1.0f && third.ratio > 1.0f);
    }

    public final void addItem(LayoutState layout, SparseArray<Date> dates, MediaItem2 item) {
        addItemMaybeHeader(layout, dates, item, false);
    }

    public final void addItemMaybeHeader(LayoutState layout, SparseArray<Date> dates,
                                         MediaItem2 item, boolean minor) {
        itemCal.setTimeInMillis(item.getEncodedOn());
        // Minor items come from an expanded group and never open a section, so a group stays in
        // the section of its first item even when a member falls in another month.
        if ((needsHeader ||
             currentCal.get(Calendar.YEAR) != itemCal.get(Calendar.YEAR) ||
             currentCal.get(Calendar.MONTH) != itemCal.get(Calendar.MONTH)) && !minor) {
            startSection(layout, dates, item);
        }

        countItem(item);
        // The item joins the section before layout, so in grid mode its index in the section sets
        // its column.
        currentSection.items.add(item);
        if (gridMode) {
            addGridItem(layout, currentSection.items.size() - 1, item);
        } else {
            addPending(layout, item);
        }
    }

    public final void addGroup(LayoutState layout, SparseArray<Date> dates, MediaItem2 item,
                               MediaBucket group) {
        // The group's own item is laid out first; a selected group then lays out every member, and
        // an unselected one only adds its members to the counts.
        addItem(layout, dates, item);
        if (group.selected) {
            inGroup = true;
            for (MediaItem2 groupItem : group.items) {
                addItemMaybeHeader(layout, dates, groupItem, true);
            }
        } else {
            countGroup(group);
        }
    }

    /**
     * Only one slot can wait at a time; a second call before the first waiting slot is used logs a
     * warning and replaces it.
     */
    public final void skipItem(List<Slot> pending, Slot item) {
        pending.remove(item);
        if (skipped != null) {
            Logger5.warn("GridPhoneLayoutBuilder", "Trying to skip item when previously " +
                    "skipped is not handled");
        }

        skipped = item;
    }

    public final void startSection(LayoutState layout, SparseArray<Date> dates, MediaItem2 item) {
        // The open section gets its counts, is recorded and closed, and its pending row is laid
        // out before the new header.
        if (currentSection != null) {
            currentSection.offset = typeOneCount;
            currentSection.length = typeTwoCount;
            sections.add(currentSection);
            currentSection.closed = true;
            flushPending(layout);
        }
        typeOneCount = 0;
        typeTwoCount = 0;

        // The header's position in the layout is both the key for its date and the value stored in
        // indexMap for this year and month.
        int position = layout.getTotalSize();
        currentCal.setTimeInMillis(item.getEncodedOn());
        Date date = new Date(item.getEncodedOn());
        dates.append(position, date);
        currentYear = currentCal.get(Calendar.YEAR);
        currentMonth = currentCal.get(Calendar.MONTH);
        if (indexMap != null) {
            indexMap.put(currentYear, currentMonth, position);
        }
        currentSection = new DatedItemGroup(date);
        // The header spans the full width and is headerHeight tall, starting at that position.
        layout.addItem(labelAdapter, currentSection, 0, position,
                layout.config.width, position + headerHeight, 0);
        resetRow(layout);
        // Marks the section's year and month in the bit mask; dataBuilder must already have been
        // created by bindData.
        dataBuilder.addBit(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH));
        needsHeader = false;
        hasSection = true;
    }

    public final void resetRow(LayoutState layout) {
        pendingHeight = 0;
        // Besides moving rowTop, this clears pending and any waiting slot, so each section starts
        // with an empty row.
        rowTop = layout.getSpan();
        pending.clear();
        skipped = null;
    }

    public final void toggleLeft(List<Slot> pending) {
        // Reads pending after layout, so a triple that deferred its third slot counts as two.
        // After a laid-out three-slot row the big side flips and the next row holds at most two;
        // after a two-slot row that followed it, three are allowed again. A triple reduced to a
        // pair leaves both flags as they were.
        if (rowStart && pending.size() > 2) {
            leftFirst = !leftFirst;
            rowStart = false;
        } else if (!rowStart && pending.size() > 1) {
            rowStart = true;
        }
    }

    public final void maybeAddMedrec(LayoutState layout) {
        // The ad goes above the row being started, never before the first row, and the extra
        // increment counts the ad as a row. For example, with getOrientation() returning 4, the
        // first ad goes above the fourth row and the next one above the seventh.
        if (medrecAd != null && host.canShowAd(AdSize.MEDREC) &&
            rowIndex != 0 && rowIndex % ads.getOrientation() == 0) {
            addMedrecBlock(layout);
            rowIndex++;
        }
    }

    @Override
    public void onRestoreState(Bundle extra) {
        this.adapter.restoreState(extra);
    }

    @Override
    public Bundle getExtraState() {
        return this.adapter.saveState();
    }

    /**
     * Slots hold offsets relative to their row; they are shifted by the side gap and rowTop here.
     * Any slot that layoutByCount deferred has already been removed from pending.
     */
    public final void layoutRow(LayoutState layout, List<Slot> pending) {
        rowIndex++;
        maybeAddMedrec(layout);
        layoutByCount(layout.config.width - smallGap * 2, pending);
        for (Slot slot : pending) {
            int l = smallGap + slot.left;
            int t = rowTop + slot.top;
            int r = l + slot.outWidth;
            int b = t + slot.outHeight;
            layout.addItem(adapter, slot.item, l, t, r, b, 0);
        }
        inGroup = false;
    }

    /**
     * Size and aspect of one item for row layout; zero sides become 1 to avoid division by zero.
     */
    public static class Slot {
        public long width;
        public long height;
        public float ratio;
        public float scale;
        public int top;
        public int left;
        public int outWidth;
        public int outHeight;
        public final MediaItem2 item;

        public Slot(MediaItem2 item) {
            this.item = item;
            this.width = item.getWidth();
            this.height = item.getHeight();

            width = (width == 0) ? 1 : width;
            height = (height == 0) ? 1 : height;
            ratio = height / (float) width;
            // The ratio is clamped to [0.25, 4] by shrinking the stored side, leaving the item's
            // own size unchanged. For example, 100x1000 becomes 100x400 with ratio 4.
            if (ratio > 4.0f) {
                height = 4 * width;
                ratio = 4.0f;
            } else if (ratio < 0.25) {
                width = 4 * height;
                ratio = 0.25f;
            }
        }
    }

    public final void addPending(LayoutState layout, MediaItem2 item) {
        // A waiting slot goes first and, if it is narrow, can complete a row by itself before the
        // new item is added.
        if (skipped != null) {
            pending.add(skipped);
            skipped = null;
            if (isRowComplete(rowStart, pending)) {
                flushRow(layout);
            }
        }

        pending.add(new Slot(item));
        if (isRowComplete(rowStart, pending)) {
            flushRow(layout);
        }
    }

    public final void addGridItem(LayoutState layout, int index, MediaItem2 item) {
        // For example, index 4 gives column 1, with its left edge at smallGap + cellSize; column 0
        // begins a new row and may be preceded by an ad.
        int span = index % SPAN_COUNT;
        if (span == 0) {
            rowIndex++;
            maybeAddMedrec(layout);
        }
        int l = smallGap + span * cellSize;
        int t = rowTop + smallGap;
        int r = l + cellSize;
        int b = t + cellSize;
        layout.addItem(adapter, item, l, t, r, b, 0);
        // rowTop advances only after the third column, so an unfinished last row does not move the
        // cursor here.
        if (span == SPAN_COUNT - 1) {
            rowTop += cellSize;
        }
    }

    public final void addMedrecBlock(LayoutState layout) {
        int l = smallGap;
        int t = rowTop;
        int r = layout.config.width - smallGap;
        // The ad block is as tall as touchPoint.y, which the constructor sets only when the ads
        // controller reports a touch point.
        int b = t + touchPoint.y;
        layout.addItem(medrecAd, null, l, t, r, b, 0);
        rowTop += touchPoint.y;
    }

    public final void layoutSingle(int width, List<Slot> pending) {
        Slot single = pending.get(0);
        layoutSingleItem(single, width, isNarrow(single));
    }

    public final void layoutDouble(int width, List<Slot> pending) {
        Slot first = pending.get(0);
        Slot second = pending.get(1);
        // When the second slot is narrow, inside an expanded group the order is kept: the first is
        // placed alone at half width and the second waits. Otherwise the narrow second slot takes
        // the full width and the first waits for the next row.
        if (isNarrow(second)) {
            if (inGroup) {
                // Move the second item to the next row
                skipItem(pending, second);
                layoutSingleItem(first, width, false);
            } else {
                // Move the first item to the next row
                skipItem(pending, first);
                layoutSingleItem(second, width, true);
            }
        } else {
            layoutPair(first, second, width);
        }
    }

    public final void layoutTriple(int width, List<Slot> pending) {
        Slot first = pending.get(0);
        Slot second = pending.get(1);
        Slot third = pending.get(2);
        // A narrow third slot or a pivot reduces the row to a pair, and the third slot waits.
        // Otherwise, when leftFirst is false, the second slot is passed as the big one.
        if (isNarrow(third) || isPivot(first, second, third)) {
            skipItem(pending, third);
            layoutPair(first, second, width);
        } else if (leftFirst) {
            layoutTriad(first, second, third, width);
        } else {
            layoutTriad(second, first, third, width);
        }
    }
    
    public final void layoutByCount(int width, List<Slot> pending) {
        // Any other size, including an empty list, leaves the slots as they are.
        switch (pending.size()) {
            case 1:
                layoutSingle(width, pending);
                break;
            case 2:
                layoutDouble(width, pending);
                break;
            case 3:
                layoutTriple(width, pending);
                break;
        }
    }

    public final void layoutPair(Slot first, Slot second, long width) {
        // The scales make both heights equal and the widths add up to the row width. For example,
        // width 1000 with slots 200x100 and 100x100 gives a denominator of 30000 and both scales
        // 3.33, so the widths are 667 and 333 and both heights 333.
        float ratio = first.height * second.width + second.height * first.width;
        first.scale = width * second.height / ratio;
        second.scale = width * first.height / ratio;
        first.outWidth = Math.round(first.scale * first.width);
        first.outHeight = Math.round(first.scale * first.height);
        second.outWidth = Math.round(second.scale * second.width);
        second.outHeight = Math.round(second.scale * second.height);
        first.left = 0;
        second.left = first.outWidth;
        first.top = 0;
        second.top = 0;
        pendingHeight = first.outHeight;
    }

    public final void layoutSingleItem(Slot single, long width, boolean narrow) {
        if (narrow) {
            // A narrow slot fills the row width and any other takes half. For example, width 1000
            // and a 300x400 slot give a scale of 1.667, so 500x667.
            single.scale = width / (float) single.width;
        } else {
            single.scale = width / (2.0f * single.width);
        }

        single.outWidth = Math.round(single.scale * single.width);
        single.outHeight = Math.round(single.scale * single.height);
        single.left = 0;
        single.top = 0;
        pendingHeight = single.outHeight;
    }

    public final void layoutTriad(Slot big, Slot tallA, Slot tallB, long width) {
        // Puts the big slot next to tallA stacked on tallB, so that all three share one height and
        // the two widths add up to the row width. For example, width 900 with three 100x100 slots
        // gives tall scales of 3 (300x300) and a big scale of 6 (600 wide).
        float multiplier =
                    tallA.height * tallB.width * big.width +
                    tallB.height * tallA.width * big.width +
                    big.height * tallA.width * tallB.width;

        tallA.scale = width * tallB.width * big.height / multiplier;
        tallB.scale = width * tallA.width * big.height / multiplier;
        big.scale = width * tallB.width * tallA.height +
                    width * tallA.width * tallB.height;
        big.scale /= multiplier;

        tallA.outWidth = Math.round(tallA.scale * tallA.width);
        tallA.outHeight = Math.round(tallA.scale * tallA.height);
        tallB.outWidth = Math.round(tallB.scale * tallB.width);
        tallB.outHeight = Math.round(tallB.scale * tallB.height);

        big.outWidth = Math.round(big.scale * big.width);
        // The big slot's height is the sum of the two rounded stack heights, so both columns end
        // on the same pixel.
        big.outHeight = tallA.outHeight + tallB.outHeight;
        big.top = 0;

        tallA.top = 0;
        tallB.top = tallA.outHeight;
        if (leftFirst) {
            big.left = 0;
            tallA.left = big.outWidth;
            tallB.left = big.outWidth;
        } else {
            big.left = tallA.outWidth;
            tallA.left = 0;
            tallB.left = 0;
        }

        pendingHeight = big.outHeight;
    }

    public final void countGroup(MediaBucket group) {
        for (MediaItem2 groupItem : group.items) {
            countItem(groupItem);
        }
    }

    public final void countItem(MediaItem2 item) {
        // Media types other than 1 and 2 are not counted.
        if (item.getMediaType() == 1) {
            typeOneCount++;
        } else if (item.getMediaType() == 2) {
            typeTwoCount++;
        }
    }

    public final void flushRow(LayoutState layout) {
        layoutRow(layout, pending);
        // toggleLeft sees pending after any slot was deferred; a deferred slot stays in skipped
        // after pending is cleared.
        rowTop += pendingHeight;
        toggleLeft(pending);
        pendingHeight = 0;
        pending.clear();
    }

    @Override
    public void bindData(LayoutState layout, MediaListState data) {
        // pending, skipped and rowTop are not reset here; startSection resets them through
        // resetRow before any row is laid out.
        gridMode = data.gridMode;

        cellSize = columnWidth(layout, SPAN_COUNT);
        dataBuilder = new SparseBitMask.Builder();
        if (indexMap != null) {
            indexMap.clear();
        }
        SparseArray<Date> dates = new SparseArray<>();
        if (data.items.size() != 0) {
            layout.setExtraSpace(mediumGap);
        }
        needsHeader = true;
        hasSection = false;
        typeOneCount = 0;
        typeTwoCount = 0;
        sections.clear();
        currentSection = null;
        rowStart = true;
        leftFirst = true;
        rowIndex = 0;

        if (promoView != null && promoView.isReady() && !data.items.isEmpty()) {
            // The promo item is full width with height width / 2.6666; for example, width 1080
            // gives 405.
            layout.addItem(promoView, null, 0, 0, layout.config.width,
                    (int) (layout.config.width / 2.6666666666666665), 0);
        }

        for (MediaItem2 item : data.items) {
            // Items that are not loaded are skipped entirely: they are not counted, add no section
            // and take no slot.
            if (!item.isLoaded()) {
                continue;
            }
            MediaBucket group = data.groups.get(item.getMediaId());
            if (group != null) {
                addGroup(layout, dates, item, group);
            } else {
                addItem(layout, dates, item);
            }
        }

        // If no section was opened, the tracker, timeline and goView are not updated.
        if (hasSection) {
            if (currentSection != null) {
                currentSection.offset = typeOneCount;
                currentSection.length = typeTwoCount;
                // The last section counts as closed only when the host is not loading and every
                // item of totalCount is present.
                currentSection.closed =
                        (!host.isLoading() && data.totalCount == data.items.size());
                sections.add(currentSection);
                flushPending(layout);
            }
            selectionTracker.setItems(sections);
            timeline.updateSections(dates, layout);
            if (goView != null) {
                goView.setData(dataBuilder.build());
            }
        }
    }
}
