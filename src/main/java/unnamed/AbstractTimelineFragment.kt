/*
 * Builds a scrollable media timeline grouped by month. bindData walks the loaded items in order
 * and adds a 16:9 top slot for the timeline controller, a header whenever the year or month
 * changes, one cell per item that is half the layout width tall, and optional ad slots, recording
 * each month's offset and item count in timelineIndex. Scroll callbacks look the current offset up
 * in that index to update the TapTapGo stack and the filter layout's month title and count, and
 * the TapTapGo go button scrolls back to a recorded month offset. Filter chips change filterMode
 * and viewMode together, and viewMode 11 in pull state selects a cloud placeholder that gets an
 * arrow pointing at the chips. onViewCreated finds the views and creates the controller and header
 * renderer before installing the data source that uses them.
 */
package unnamed

import android.graphics.Point
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.brirotix.ads.activity.AdsActivity
import com.brirotix.allstream.filterChips.FilterChipsGroupView
import com.brirotix.allstream.taptapgo.TapTapGoView
import com.brirotix.orbic.R
import com.brirotix.ui.components.ArrowConnectorView
import com.brirotix.ui.components.ContentFrame
import com.brirotix.ui.components.TextView
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Lays out media items in monthly sections with date headers, a TapTapGo date
 * picker and filter chips for all, cloud-only and device-only items.
 */
abstract class AbstractTimelineFragment : unnamed.BaseMessageFragment() {
    /**
     * Set from getSelectionTracker in onCreate; at the end of each bind it receives the list of
     * month groups built there.
     */
    var sectionListener: SelectionTracker<MediaItem2>? = null
    /**
     * Created in onViewCreated and added as the first layout item of every bind;
     * cancelTimelineSync pauses it and onDestroy destroys it.
     */
    var timelineController: SurpriseMeTabletFactory? = null
    /**
     * Attached to the list and timeline views in onViewCreated; setData enables it only above 20
     * items, and each bind passes it the month start positions.
     */
    var scrubber: TimelineController? = null
    /**
     * Renders each month header item; bindData passes it the DatedItemGroup of the month it heads.
     */
    var sectionHeaderRenderer: TimelineStackLabelAdapter? = null
    /**
     * Looked up in onViewCreated and may be null; its height feeds headerOffset,
     * computeHeaderOffset and the placeholder arrow's end point.
     */
    var filterChipsView: FilterChipsGroupView? = null
    /**
     * Looked up in onViewCreated and may be null; every TapTapGo step in the scroll and bind paths
     * is skipped when it is.
     */
    var tapTapGoView: TapTapGoView? = null

    /**
     * Maps `(year, month)` pairs to their offsets in the scrollable content and to
     * the number of items in each month. Filled while binding the data source.
     */
    val timelineIndex: CompositeIndexMap = CompositeIndexMap()
    var cloudPlaceholder: ViewStub? = null
    /**
     * Installed as the data source's custom layout when selection is off; onScrollPositionChanged
     * writes the visible month and its item count into its title and subtitle.
     */
    val filterLayout: FilterLayoutManager = FilterLayoutManager()

    /** Current filter mode: 0=all, 1=cloud-only, 2=device-only. */
    var filterMode: Int = 0
    /**
     * Chips height plus 16dp, set only once the list is first shown at scroll position 0; added to
     * the scroll lookup offset, subtracted from go-button targets and added to the pull-to-refresh
     * translation.
     */
    var headerOffset: Int = 0

    /**
     * Returns -padding when the chips are missing or not VISIBLE (0); otherwise the padding terms
     * cancel to -(chips height) - dp(extra). Example: padding 100, chips height 140, extra 0 gives
     * -100 - 40 - 0 = -140.
     */
    private fun computeHeaderOffset(tapTapGoViewPadding: Int, extraSpaceForTimeline: Float): Int {
        val chipsView = this.filterChipsView
        val dynamicHeight = (if (chipsView != null) chipsView.getHeight() else 0)
        val chips = this.filterChipsView
        if (chips == null || chips.getVisibility() != 0) {
            return -tapTapGoViewPadding
        }
        return -tapTapGoViewPadding - (dynamicHeight - tapTapGoViewPadding) - Utilities.dpToPx(
            getResources(),
            extraSpaceForTimeline
        )
    }

    /**
     * Chip ids 0, 1 and 2 match the filterMode values, and each chip pairs its mode with a
     * viewMode (2, 11, 12) before notifying the state holder, so a new chip must set both fields.
     * Only the first chip passes true.
     */
    private fun setupFilterChips() {
        val chips = this.filterChipsView
        if (chips != null) {
            chips.addFilterChip(
                0,
                R.string.photos_filter_all_photos,
                true) { this.filterMode = 0; this.viewMode = 2; (getStateHolder() as FilterModeListener).onFilterModeChanged() }
            chips.addFilterChip(
                1,
                R.string.photos_filter_cloud_only,
                false) { this.filterMode = 1; this.viewMode = 11; (getStateHolder() as FilterModeListener).onFilterModeChanged() }
            chips.addFilterChip(
                2,
                R.string.photos_filter_device_only,
                false) { this.filterMode = 2; this.viewMode = 12; (getStateHolder() as FilterModeListener).onFilterModeChanged() }
        }
    }

    /**
     * Runs after the base pull-state update so the filter layout, TapTapGo and chip background
     * follow the latest pull and sync state.
     */
    override fun updatePullState() {
        super.updatePullState()
        // Filter layout and TapTapGo are shown only when not in pull state and sync is allowed;
        // either condition failing hides both.
        val shouldShow = if (!this.pullState && this.isSyncAllowed()) true else false
        this.filterLayout.setVisible(shouldShow)
        val tapTapGo = this.tapTapGoView
        tapTapGo?.setVisible(shouldShow)
        val tapTapGoArrow = this.tapTapGoView
        if (tapTapGoArrow != null) {
            // sidebarActivity must be non-null here; the arrow hides while the sidebar or the selection bar is shown.
            tapTapGoArrow.setArrowVisible(!this.sidebarActivity!!.isSidebarVisible() && !this.isSelectionEnabled())
        }
        if (!this.isSelectionEnabled()) {
            // Selection mode leaves the data source's current layout in place; otherwise the
            // filter layout is set again on every call.
            this.getDataSource().setCustomLayout(this.filterLayout)
        }
        val chips = this.filterChipsView
        if (chips != null) {
            // A light background only for placeholder type 0, so a cloud placeholder (32768 or
            // 131072) shows through the chip row.
            val color = if (this.getPlaceholderType() == 0)
                android.R.color.background_light
            else
                android.R.color.transparent
            chips.setBackgroundColor(ColorCompat.getColor(this.requireContext(), color))
        }
    }

    /**
     * Overrides the placeholder only in pull state with viewMode 11, which only the cloud-only
     * chip sets; premium users get 131072, others 32768. Both values match the ids registered in
     * onCreate.
     */
    override fun getPlaceholderType(): Int {
            if (!this.pullState || this.viewMode != 11) {
                return super.getPlaceholderType()
            }
            if (unnamed.CacheManager.getInstance().getStateFlags().isPremium) {
                return 131072
            }
            return 32768
        }

    /**
     * Only the 32768 placeholder is decorated; other flags go to the base class. Without the cloud
     * title view nothing is added.
     */
    override fun onPlaceholderInflated(placeholderView: View, placeholderFlag: Int) {
        if (placeholderFlag != 32768) {
            super.onPlaceholderInflated(placeholderView, placeholderFlag)
            return
        }
        val title = placeholderView.findViewById<TextView?>(R.id.placeholder_cloud_title)
        if (title == null) {
            return
        }
        val arrow = ArrowConnectorView(this.getContext())
        // The provider is read by the arrow view, so points are computed from the current view
        // sizes rather than stored.
        arrow.setArrowConnectorDataProvider(object : ArrowConnectorView.ArrowDataProvider {
            public override fun getCurvature(): Float {
                return ArrowConnectorDefaults.getArrowRatio(this)
            }

            public override fun getEndPoint(): Point {
                val chips = this@AbstractTimelineFragment.filterChipsView
                val dynamicWidth = (if (chips != null) chips.getWidth() else 0)
                // End point sits 48px in from the chips' right edge and 24px down. Example: chips
                // width 400 gives Point(352, 24); missing chips give Point(-48, 24).
                return Point(dynamicWidth - 48, 24)
            }

            public override fun getStartView(): View {
                return title
            }

            public override fun getEndView(): View {
                return this@AbstractTimelineFragment.filterChipsView!!
            }

            public override fun getStartPoint(): Point {
                // Starts at 70% of the title width on its top edge. Example: title width 200 gives
                // Point(140, 0).
                return Point((title.getWidth() * 0.7).toInt(), 0)
            }
        })
        val container = placeholderView.findViewById<ConstraintLayout?>(R.id.placeholder_cloud_parent)
        if (container != null) {
            // -1 is MATCH_PARENT for both sides, and the 0 constraints are ConstraintLayout's
            // PARENT_ID, so the arrow overlays the whole placeholder from its top-start corner.
            val layoutParams = ConstraintLayout.LayoutParams(-1, -1)
            layoutParams.startToStart = 0
            layoutParams.topToTop = 0
            container.addView(arrow, layoutParams)
            // The view is added after inflation, so layout and redraw are requested explicitly.
            container.requestLayout()
            container.invalidate()
        }
    }

    val filterModeFlags: Int
        get() {
            // Maps the chip mode to a flag value: 1 gives 1048576, 2 gives 2097152, and 0 or any
            // other value gives 4.
            when (this.filterMode) {
                1 -> return 1048576
                2 -> return 2097152
                else -> return 4
            }
        }

    /**
     * Each call builds a new controller whose host callbacks point back at this fragment;
     * onViewCreated calls it before the data source is set, so the first bind can place it.
     */
    fun createTimelineController() {
        this.timelineController = SurpriseMeTabletFactory(object : ActiveFragmentHost {
            public override fun isReady(): Boolean {
                return this@AbstractTimelineFragment.isReady
            }

            public override fun refreshView() {
                // Base refresh runs first, which also pauses the controller through
                // triggerRefresh, then pull-to-refresh starts.
                this@AbstractTimelineFragment.triggerRefresh()
                this@AbstractTimelineFragment.pullToRefresh()
            }

            public override fun dismissPanel() {
                // A saved state is re-applied through setData before the data is cleared and the
                // view invalidated; with no saved state only the clear and invalidate run.
                val state = this@AbstractTimelineFragment.currentState
                if (state != null) {
                    this@AbstractTimelineFragment.setData(state)
                }
                this@AbstractTimelineFragment.clearData()
                this@AbstractTimelineFragment.invalidate()
            }

            public override fun getHostFragment(): androidx.fragment.app.AppFragment {
                return this@AbstractTimelineFragment
            }
        })
    }

    /**
     * Base handling runs first. Example: totalCount 20 leaves the scrubber disabled and 21 enables
     * it; totalCount 0 also closes TapTapGo.
     */
    public override fun setData(data: MediaListState) {
        super.setData(data)
        val controller = this.scrubber
        controller?.setEnabled(data.totalCount > 20)
        if (data.totalCount == 0) {
            val tapTapGo = this.tapTapGoView
            tapTapGo?.setOpened(false)
        }
    }

    /**
     * Pauses the controller; before onViewCreated creates it, this does nothing.
     */
    fun cancelTimelineSync() {
        val controller = this.timelineController
        if (controller != null) {
            controller.pause()
        }
    }

    /**
     * True when the base class allows refresh; otherwise the controller decides, and a null
     * controller means false.
     */
    public override fun isRefreshEnabled(): Boolean {
        return if (super.isRefreshEnabled()) {
            true
        } else {
            val controller = this.timelineController
            if (controller == null || !controller.isRefreshEnabled()) false else true
        }
    }

    /**
     * The base refresh runs before the controller is paused.
     */
    public override fun triggerRefresh() {
        super.triggerRefresh()
        this.cancelTimelineSync()
    }

    public override fun onScrollPositionChanged(
        position: Int,
        max: Int,
        amount: Int,
        fromUser: Boolean,
        targetAmount: Int
    ) {
        super.onScrollPositionChanged(position, max, amount, fromUser, targetAmount)
        // An empty index, as before the first bind or when no item is loaded, skips all TapTapGo
        // and title updates.
        if (this.timelineIndex.hasEntries()) {
            val tapTapGo = this.tapTapGoView
            if (tapTapGo == null) {
                return
            }
            val offset = tapTapGo.getHeight()
            // Example: position 500, amount equal to targetAmount, TapTapGo height 120 and
            // headerOffset 168 give 788, so the lookup uses 789.
            val scrollOffset = (targetAmount - amount + position + offset + this.headerOffset)
            val key = this.timelineIndex.lookupNearest(scrollOffset + 1)
            // The packed key holds year and month; the month is a Calendar.MONTH value 0 to 11 and
            // indexes MONTH_LABELS directly.
            val year = CompositeIndexMap.KeyPacker.unpackHigh(key)
            val month = CompositeIndexMap.KeyPacker.unpackLow(key)
            // Item count stored for that month by putSecondary during the bind; it feeds the
            // plural subtitle.
            val count = this.timelineIndex.getSecondary(year, month)
            tapTapGo.setActiveStack(year, month)
            val date = FormattedText2.ofResource(R.string.videos_action_bar_date, MONTH_LABELS[month], year)
            this.filterLayout.setTitle(date.wrap())
            this.filterLayout.setSubtitle(FormattedText2.ofPlural(R.plurals.videos_action_bar_count, count, count))
            // Only user scrolls away from position 0 close TapTapGo; programmatic scrolls and the
            // top position leave it open.
            if (fromUser && position > 0) {
                tapTapGo.setOpened(false)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts in viewMode 2, the value the all chip sets.
        this.viewMode = 2
        this.sectionListener = this.getSelectionTracker()
        // These ids match the values getPlaceholderType returns for the cloud-only filter.
        this.registerPlaceholder(32768, R.id.cloud_placeholder)
        this.registerPlaceholder(131072, R.id.cloud_placeholder_signed_in)
    }

    public override fun onDestroy() {
        // The controller is destroyed after the base teardown; a fragment whose view was never
        // created has none.
        super.onDestroy()
        val controller = this.timelineController
        if (controller != null) {
            controller.destroy()
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = this
        // The host activity supplies adSource for ad slots.
        val adsActivity = this.getActivity() as AdsActivity
        this.tapTapGoView = ViewFinder.find<View>(view, R.id.tap_tap_go) as TapTapGoView?
        this.filterChipsView = ViewFinder.find<View>(view, R.id.filter_area) as FilterChipsGroupView?
        this.cloudPlaceholder = ViewFinder.find<View>(view, R.id.cloud_placeholder) as ViewStub?
        val settings = PlatformSettings.create()
        // The chip row is made visible only when the platform setting is enabled; otherwise
        // computeHeaderOffset treats it as absent unless it is already visible.
        if (settings.isEnabled) {
            val chips = this.filterChipsView
            chips?.setVisibility(View.VISIBLE)
        }

        // The controller and header renderer must exist before the data source below binds, since
        // bindData places both.
        this.createTimelineController()
        this.sectionHeaderRenderer = TimelineStackLabelAdapter(
            adsActivity,
            fragment,
            Utilities.dpToPx(this.getResources(), 7f)
        )
        // Dimensions are converted from dp once here and captured by the bind and scroll
        // callbacks: 4dp gap, 46dp header, 4dp section lift, 20dp offset bias.
        val gapHeight = Utilities.dpToPx(this.getResources(), 4f)
        val headerHeight = Utilities.dpToPx(this.getResources(), 46f)
        val paddingLift = Utilities.dpToPx(this.getResources(), 4f)
        val offsetBias = Utilities.dpToPx(this.getResources(), 20f)
        val scrubberController = TimelineController.attach(this.getActivity(), this.getListView(), this.getTimelineView())
        this.scrubber = scrubberController
        // Only a first creation closes the scrubber and shifts the list; restored instances keep
        // their position and headerOffset stays 0.
        if (savedInstanceState == null) {
            scrubberController?.setOpen(false, false)
            val chips = this.filterChipsView
            if (chips != null) {
                // A laid-out view with no pending layout already has its final height; otherwise
                // the height is read in the first layout callback.
                if (chips.isLaidOut() && !chips.isLayoutRequested()) {
                    if (this.getListView().getScrollPosition() == 0) {
                        // Example: chips height 120px and 16dp = 48px give headerOffset 168; with
                        // a 60px bias the list scrolls to -180, so content starts below the chips.
                        this.headerOffset = chips.getHeight() + Utilities.dpToPx(
                            this.getResources(),
                            16f
                        )
                        this.getListView().scrollToPosition(-chips.getHeight() - offsetBias, false)
                    }
                } else {
                    // Wait for the first layout so the chips' height is known
                    chips.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        public override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removed first so the offset is computed only on the first layout
                            // change.
                            v.removeOnLayoutChangeListener(this)
                            if (getListView().getScrollPosition() == 0) {
                                headerOffset = v.getHeight() + Utilities.dpToPx(
                                    this@AbstractTimelineFragment.getResources(),
                                    16f
                                )
                                getListView().scrollToPosition(-v.getHeight() - offsetBias, false)
                            }
                        }
                    })
                }
            }
        }

        val adSource = adsActivity.adSource
        val adRenderer = this.getBannerController()
        this.setDataSource(object : AnchorScrollHelper<MediaListState>() {
            public override fun bindData(layout: LayoutState, data: MediaListState) {
                // Collects every (year, month) pair seen; the built set is given to TapTapGo at
                // the end of the bind.
                val dateIndex = SparseBitMask.Builder()
                // The ad touch point's x and y are read as dp and become the ad slot's pixel width
                // and height; without an ad source or touch point adSpan is null and no ads are
                // placed.
                val touchPoint = if (adSource != null) adSource.getTouchPoint() else null
                val adSpan = if (touchPoint != null) Point(
                    Utilities.dpToPx(
                        fragment.getResources(),
                        touchPoint.x.toFloat()
                    ), Utilities.dpToPx(fragment.getResources(), touchPoint.y.toFloat())
                ) else null
                var currentGroup: DatedItemGroup? = null
                // Cleared on every bind so offsets and counts from an earlier data set are not
                // kept.
                fragment.timelineIndex.clear()
                val yearSpans: MutableList<DatedItemGroup?> = ArrayList<DatedItemGroup?>()
                // Holds the layout width; every item in this layout is full width.
                val contentHeight = layout.config.width
                val controller = fragment.timelineController
                // The top slot has a 16:9 height unless the controller is hidden
                val visibleSlots = if (controller != null && (fragment.pullState || !controller.hasContent())) 0 else (contentHeight.toDouble() / 1.7777777777777777).toInt()
                layout.addItem(fragment.timelineController,
                    null,
                    0,
                    0,
                    contentHeight,
                    visibleSlots,
                    0)
                var runningOffset = visibleSlots
                // Maps a position after each header to that month's start date; passed to the
                // scrubber after the loop. The two calendars hold the current month and the item's
                // date.
                val sectionHeight = SparseArray<Date>()
                val sectionPadding = Calendar.getInstance(Locale.US)
                val sectionOffset = Calendar.getInstance(Locale.US)
                var hasSections = false
                var isSectionStart = true
                var runningCount = 0
                var physicalPos = 0
                for (sectionHeader in data.items) {
                    // Unloaded items are skipped entirely: no cell, no count and no effect on
                    // month grouping.
                    if (!sectionHeader.isLoaded) continue
                    sectionOffset.setTimeInMillis(sectionHeader.encodedOn)
                    // Calendar field 1 is YEAR and 2 is MONTH. Example: items dated Mar 2023, Mar
                    // 2023, Feb 2023 give headers before the first and third items.
                    if (isSectionStart || sectionPadding.get(1) != sectionOffset.get(1) || sectionPadding.get(2) != sectionOffset.get(2)) {
                        if (currentGroup != null) {
                            // The finished month gets its item count, is marked closed and has
                            // that count stored in the index for the subtitle lookup.
                            currentGroup.length = runningCount
                            currentGroup.closed = true
                            yearSpans.add(currentGroup)
                            fragment.timelineIndex.putSecondary(
                                sectionPadding.get(1),
                                sectionPadding.get(2),
                                runningCount
                            )
                        }
                        sectionPadding.setTime(sectionOffset.getTime())
                        val yearTitle = sectionPadding.get(1)
                        val monthKey = sectionPadding.get(2)
                        // Records the header's top offset as the month's scroll target, used by
                        // the scroll lookup and the go button.
                        fragment.timelineIndex.put(yearTitle, monthKey, runningOffset)
                        dateIndex.addBit(yearTitle, monthKey)
                        currentGroup = DatedItemGroup(sectionOffset.getTime())
                        val rendered = fragment.sectionHeaderRenderer
                        val contentWidth = layout.config.width
                        host@ run {
                            layout.addItem(rendered,
                                currentGroup,
                                0,
                                runningOffset,
                                contentWidth,
                                runningOffset + headerHeight,
                                0)
                        }
                        // Moves past the header before the month's first cell is placed.
                        runningOffset += headerHeight
                        // Keyed by the layout's trailing edge plus 4dp; SparseArray.append expects
                        // keys in increasing order, which the growing layout supplies.
                        sectionHeight.append(
                            layout.trailingEdge + paddingLift,
                            sectionPadding.getTime()
                        )
                        runningCount = 0
                        hasSections = true
                        isSectionStart = false
                    }
                    // Each loaded item counts toward its month, whether or not an ad follows it.
                    runningCount++
                    currentGroup?.items?.add(sectionHeader)
                    // physicalPos counts cells and ads together; an ad takes a slot, so nextPos
                    // skips one. Example: with getOrientation() 5, slot 5 is an ad placed before
                    // the fifth item, then slot 10 comes before the ninth item.
                    var nextPos = physicalPos + 1
                    if (adSource != null) {
                        // Insert a MEDREC ad after every configured number of items
                        if (adSpan != null && adRenderer != null && fragment.canShowAd(AdSize.MEDREC) && nextPos > 0 && nextPos % adSource.getOrientation() == 0) {
                            layout.addItem(adRenderer,
                                null,
                                0,
                                runningOffset,
                                adSpan.x,
                                runningOffset + adSpan.y,
                                0)
                            runningOffset += adSpan.y
                            nextPos = physicalPos + 2
                        }
                    }
                    physicalPos = nextPos
                    val cell = fragment.menuDelegate
                    val width = layout.config.width
                    // Each cell is full width and half as tall. Example: width 1080 gives 540px
                    // cells, so runningOffset grows by 540 per item.
                    layout.addItem(cell,
                        sectionHeader,
                        0,
                        runningOffset,
                        width,
                        runningOffset + width / 2,
                        0)
                    runningOffset += layout.config.width / 2
                }
                // With no loaded items no group was started and nothing is recorded.
                if (hasSections) {
                    currentGroup?.length = runningCount
                    // The last month is closed only when refresh is disabled and every item is
                    // present. Example: totalCount 50 with 48 items leaves it open.
                    currentGroup?.closed = !fragment.isRefreshEnabled() && data.totalCount == data.items.size
                    yearSpans.add(currentGroup)
                    fragment.timelineIndex.putSecondary(
                        sectionPadding.get(1),
                        sectionPadding.get(2),
                        runningCount
                    )
                }
                // The 4dp extra space is added only for non-empty data.
                if (data.totalCount != 0) {
                    layout.setExtraSpace(gapHeight)
                }
                fragment.scrubber?.updateSections(sectionHeight, layout)
                fragment.tapTapGoView?.setData(dateIndex.build())
                fragment.sectionListener?.setItems(yearSpans)
            }
        })
        val tapTapGo = this.tapTapGoView
        if (tapTapGo != null) {
            val container = this.sidebarActivity
            tapTapGo.setButtonContainer(if (container != null) container.getSidebarContainer() else null)
            tapTapGo.setGoButtonListener { year, month ->
                val target = this.timelineIndex.getForward(year, month)
                if (target != Int.MIN_VALUE) {
                    MenuActions.navigateByDateAction()
                    // Example: target 5000, TapTapGo height 120 and headerOffset 168 scroll to
                    // 4712, placing the month header just below TapTapGo and the chips.
                    this.getListView().scrollToPositionWithOffset(
                        target - tapTapGo.getHeight() - this.headerOffset,
                        100,
                        true
                    )
                }
            }
            tapTapGo.setScrollListener(object : TapTapGoView.ScrollCallback {
                public override fun onScroll(offsetPx: Float) {
                    // Example: height 120, offsetPx -30.5 and a 60px bias give 149.5, truncated to
                    // 149; the chips then get 8dp plus 149px of extra top space.
                    val padding = (tapTapGo.getHeight() + offsetPx + offsetBias).toInt()
                    val filterParams = if (fragment.filterChipsView != null) fragment.filterChipsView!!.getLayoutParams() else null
                    val menuHeight =
                        filterParams as ContentFrame.ContentLayoutParams
                    menuHeight.extraTop = Utilities.dpToPx(
                        fragment.getResources(),
                        8f
                    ) + padding
                    if (fragment.filterChipsView != null) {
                        fragment.filterChipsView!!.setLayoutParams(menuHeight)
                    }
                    val activeScrubber = fragment.scrubber
                    val bothButtons =
                        activeScrubber != null && activeScrubber.isOpen
                    // An open scrubber adds 32dp of space to both the start offset and the
                    // pull-to-refresh translation.
                    val spaceOffset = if (bothButtons) 32f else 0f
                    fragment.setStartOffset2(
                        fragment.computeHeaderOffset(padding, spaceOffset),
                        false,
                        false
                    )
                    val translate = (padding + fragment.headerOffset + Utilities.dpToPx(
                        fragment.getResources(),
                        spaceOffset
                    )).toFloat()
                    // Moves the pull-to-refresh layout down by the TapTapGo padding, headerOffset
                    // and the extra space.
                    fragment.getPullToRefreshLayout().setTranslationY(translate)
                }
            })
            // When the scrubber finishes, TapTapGo closes.
            this.scrubber?.setOnFinished { tapTapGo.setOpened(false) }
        }
        // Chips are set up last, after the views are found and the data source is installed.
        this.setupFilterChips()
    }

    /**
     * Always reports banners as enabled for this fragment.
     */
    override fun isBannerEnabled(): Boolean = true

    companion object {
        /**
         * Twelve labels in Calendar.MONTH order, January at index 0, used to format the visible
         * month's title.
         */
        val MONTH_LABELS: Array<FormattedText2> = arrayOf(
            FormattedText2.ofResource(R.string.tap_tap_go_jan),
            FormattedText2.ofResource(R.string.tap_tap_go_feb),
            FormattedText2.ofResource(R.string.tap_tap_go_mar),
            FormattedText2.ofResource(R.string.tap_tap_go_apr),
            FormattedText2.ofResource(R.string.tap_tap_go_may),
            FormattedText2.ofResource(R.string.tap_tap_go_jun),
            FormattedText2.ofResource(R.string.tap_tap_go_jul),
            FormattedText2.ofResource(R.string.tap_tap_go_aug),
            FormattedText2.ofResource(R.string.tap_tap_go_sep),
            FormattedText2.ofResource(R.string.tap_tap_go_oct),
            FormattedText2.ofResource(R.string.tap_tap_go_nov),
            FormattedText2.ofResource(R.string.tap_tap_go_dec)
        )
    }
}
