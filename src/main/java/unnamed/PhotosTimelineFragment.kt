/*
 * Runs a photo timeline screen. On view creation it finds the placeholder stub, the month-jump
 * view and the filter chips, attaches a timeline controller, shifts the list so the chips sit
 * above the first row, and builds the data source. Three filter chips each set a filter mode and a
 * view mode, then notify the state holder. Scroll callbacks map the list position through a date
 * index to a month and year, which update the jump view and the action bar title. topOffset is set
 * once the chips are laid out, and it is added to every scroll and jump position.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.brirotix.allstream.filterChips.FilterChipsGroupView
import com.brirotix.allstream.taptapgo.TapTapGoView
import com.brirotix.orbic.R
import com.brirotix.ui.components.ArrowConnectorView
import com.brirotix.ui.components.ContentFrame
import com.brirotix.ui.components.TextView

abstract class PhotosTimelineFragment : BaseMessageFragment() {
	/**
	 * Obtained in onCreate and passed to the data source helper.
	 */
	var filterModeListenerProvider: SelectionTracker<MediaItem2>? = null
	var timelineController: TimelineController? = null
	var tapTapGoView: TapTapGoView? = null
	var filterChipsView: FilterChipsGroupView? = null
	var placeholderStub: ViewStub? = null
	/**
	 * 0 is all photos, 1 cloud only and 2 device only. The chips set it and getFilterModeFlag
	 * reads it.
	 */
	var filterMode: Int = 0
	/**
	 * Chips height plus 16 dp, set only on a fresh start with the list at position 0; otherwise it
	 * stays 0.
	 */
	var topOffset: Int = 0
	val actionBarState: FilterLayoutManager = FilterLayoutManager()
	/**
	 * Maps month and year to list positions. The jump button and the scroll callback both read it.
	 */
	val dateIndex: CompositeIndexMap = CompositeIndexMap()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// View mode 1 matches the All Photos chip, which is added as selected.
		setViewMode(1)
		setInitialSelectMode(true)
		filterModeListenerProvider = getSelectionTracker()
		// These flags are what getPlaceholderType returns in cloud-only mode, without and with
		// premium.
		registerPlaceholder(16384, R.id.cloud_placeholder_not_signed_in)
		registerPlaceholder(65536, R.id.cloud_placeholder_signed_in)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		placeholderStub = ViewLookup.requireViewById(view, R.id.placeholder) as ViewStub
		tapTapGoView = ViewLookup.requireViewById(view, R.id.tap_tap_go) as TapTapGoView
		filterChipsView = ViewLookup.requireViewById(view, R.id.filter_area) as FilterChipsGroupView
		// A 20 dp gap, captured by the layout listener and the scroll listener below.
		var offset = Utilities.dpToPx(getResources(), 20.0f)
		timelineController = TimelineController.attach(getActivity(), getListView(), getTimelineView())

		if (PlatformSettings.create().isEnabled() && filterChipsView != null) {
			filterChipsView!!.setVisibility(View.VISIBLE)
		}
		// Skipped when state is restored, so the controller is closed and the list shifted only on
		// first creation.
		if (savedInstanceState == null) {
			if (timelineController != null) timelineController!!.setOpen(false, false)
			val actionBar = filterChipsView
			if (actionBar != null) {
				// If the chips already have a valid size, scroll now; otherwise wait for their
				// first layout pass.
				if (actionBar.isLaidOut() && !actionBar.isLayoutRequested()) {
					if (getListView().getScrollPosition() == 0) {
						this.topOffset = actionBar.height + Utilities.dpToPx(getResources(), 16.0f)
						// A negative position moves content down by the chips height plus the gap.
						// For example, chips 120 px high with a 60 px offset scroll to -180.
						getListView().scrollToPosition(-actionBar.height - offset, false)
					}
				} else {
					actionBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
						override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
							// Removed first, so this runs on the first layout change only.
							v.removeOnLayoutChangeListener(this)
							if (getListView().getScrollPosition() == 0) {
								topOffset = v.height + Utilities.dpToPx(getResources(), 16.0f)
								getListView().scrollToPosition(-v.height - offset, false)
							}
						}
					})
				}
			}
		}
		// Receives the controller, the jump view, the date index and the tracker, so these must be
		// set before this call.
		setDataSource(TimelineAdapterHelper(this, this.getMenuDelegate(), this.timelineController, this.tapTapGoView, this.dateIndex, this.filterModeListenerProvider, this.getBannerController(), this.getAdsManager(), null))
		if (this.tapTapGoView != null) {
			val tapView = this.tapTapGoView!!
			// The !! throws if the hosting activity gives no sidebar activity.
			tapView.setButtonContainer(getSidebarActivity()!!.getSidebarContainer())
			tapView.setGoButtonListener { month, year ->
				val index = dateIndex.getForward(month, year)
				// Int.MIN_VALUE means the month has no entry, so the jump is skipped.
				if (index != Int.MIN_VALUE) {
					MenuActions.navigateByDateAction()
					// The target is moved up by the jump view height and topOffset, so the month
					// starts just below them.
					getListView().scrollToPositionWithOffset(index - tapView.getHeight() - topOffset, 100, true)
				}
			}
			tapView.setScrollListener { progress ->
				val pos = (tapView.getHeight() + progress + offset).toInt()
				// The cast throws if the chips are null or use another layout params type.
				val existingParams = filterChipsView?.layoutParams as ContentFrame.ContentLayoutParams
				val params = existingParams
				params.extraTop = pos + Utilities.dpToPx(getResources(), 8.0f)
				filterChipsView?.setLayoutParams(params)
				// 32 dp of extra room while the timeline controller is open.
				val extra = if (timelineController != null && timelineController!!.isOpen()) 32.0f else 0.0f
				setStartOffset2(computeTimelineOffset(pos, extra), false, false)
				// Moves the list down by the same top, plus topOffset and the extra room.
				getPullToRefreshLayout().setTranslationY(pos + topOffset + extra)
			}
			if (this.timelineController != null) {
				timelineController!!.setOnFinished {
					// When the timeline finishes, the jump view closes as well.
					tapView.setOpened(false)
				}
			}
		}
		this.bindFilterChips()
	}

	// bind filter chips: All Photos, Cloud Only, Device Only
	private fun bindFilterChips() {
		if (filterChipsView == null) return

		filterChipsView!!.addFilterChip(0, R.string.photos_filter_all_photos, true) {
			filterMode = 0
			// Each chip sets filterMode and its view mode (1, 9 or 10) before notifying, so the
			// listener reads the new values. The cast throws if the state holder is not a
			// FilterModeListener.
			setViewMode(1)
			(getStateHolder() as FilterModeListener).onFilterModeChanged()
		}
		filterChipsView!!.addFilterChip(1, R.string.photos_filter_cloud_only, false) {
			filterMode = 1
			setViewMode(9)
			(getStateHolder() as FilterModeListener).onFilterModeChanged()
		}
		filterChipsView!!.addFilterChip(2, R.string.photos_filter_device_only, false) {
			filterMode = 2
			setViewMode(10)
			(getStateHolder() as FilterModeListener).onFilterModeChanged()
		}
	}

	/**
	 * Take padding 100, visible chips 120 px high and 32 dp extra at 3x density (96 px). The
	 * result is -100 - (120 - 100) - 96 = -216. With the chips hidden it is just -100.
	 */
	fun computeTimelineOffset(tapTapGoViewPadding: Int, extraSpaceForTimeline: Float): Int {
		var timelineTop = -tapTapGoViewPadding
		val actionBar = filterChipsView
		val actionBarHeight = filterChipsView?.height ?: 0
		if (actionBar != null && actionBar.visibility == View.VISIBLE) {
			timelineTop -= actionBarHeight - tapTapGoViewPadding
			timelineTop -= Utilities.dpToPx(resources, extraSpaceForTimeline)
		}
		return timelineTop
	}

	/**
	 * An unknown mode falls back to the All Photos flag.
	 */
	fun getFilterModeFlag(): Int = when (filterMode) {
		0 -> 2
		1 -> 262144 // cloud only
		2 -> 524288 // device only
		else -> 2
	}

	override fun getPlaceholderType(): Int {
		// Only an empty list in view mode 9 picks a sign-in placeholder. A non-premium user gets
		// 16384, which onPlaceholderInflated decorates with an arrow.
		if (isContentEmpty() && getViewMode() == 9) { // cloud only mode
			return if (!CacheManager.getInstance().getStateFlags().isPremium()) 16384 else 65536
		}
		return super.getPlaceholderType()
	}

	override fun updatePullState() {
		super.updatePullState()
		// The chips state and the jump view show only when there is content and sync is allowed.
		val shouldShow = !this.isContentEmpty() && this.isSyncAllowed()
		actionBarState.setVisible(shouldShow)
		tapTapGoView!!.setVisible(shouldShow)
		// The arrow hides while the sidebar or the selection bar (in the date title's place) is shown.
		val arrowVisible = !getSidebarActivity()!!.isSidebarVisible() && !isSelectionEnabled()
		tapTapGoView!!.setArrowVisible(arrowVisible)
		// During selection the custom layout is not reapplied.
		if (!isSelectionEnabled()) getDataSource().setCustomLayout(actionBarState)
		// The chips get an opaque background only when the placeholder type is 0; otherwise the
		// background is transparent.
		val bg = if (getPlaceholderType() == 0) android.R.color.background_light else android.R.color.transparent
		filterChipsView?.setBackgroundColor(ColorCompat.getColor(requireContext(), bg))
	}

	override fun onScrollPositionChanged(position: Int, max: Int, amount: Int, fromUser: Boolean, targetAmount: Int) {
		super.onScrollPositionChanged(position, max, amount, fromUser, targetAmount)
		if (this.dateIndex.hasEntries()) {
			// Adds the pending scroll (targetAmount - amount), the jump view height and topOffset
			// to get the content position used as the index key. For example, position 500 with no
			// pending scroll, a 150 px jump view and topOffset 64 gives 715.
			val logicalPosition = targetAmount - amount + position + (tapTapGoView?.height ?: 0) + topOffset + 1
			val index = this.dateIndex.lookupNearest(logicalPosition)
			// The nearest key is unpacked into its high part as the year and its low part as the
			// month.
			val year = CompositeIndexMap.KeyPacker.unpackHigh(index)
			val month = CompositeIndexMap.KeyPacker.unpackLow(index)
			// k serves as both the plural quantity and the number shown.
			val k = this.dateIndex.getSecondary(year, month)
			tapTapGoView!!.setActiveStack(year, month)
			// The month indexes MONTH_NAMES, so it must run from 0 to 11.
			actionBarState.setTitle(FormattedText2.ofResource(R.string.photos_action_bar_date, MONTH_NAMES[month], year).wrap())
			actionBarState.setSubtitle(FormattedText2.ofPlural(R.plurals.photos_action_bar_count, k, k))
			// A user scroll away from the top closes the jump view.
			if (fromUser && position > 0) tapTapGoView?.setOpened(false)
		}
	}

	override fun onPlaceholderInflated(placeholderView: View, placeholderFlag: Int) {
		// connect the sign-in title with an arrow pointing at the filter area
		if (placeholderFlag == 16384) {
			// If the title is missing, this returns without adding the arrow or calling super.
			val targetView = placeholderView.findViewById<TextView?>(R.id.placeholder_cloud_title) ?: return
			val arrowView = ArrowConnectorView(getContext())
			arrowView.setArrowConnectorDataProvider(ArrowTargetProvider(targetView, this))
			val placeholderParent = placeholderView.findViewById<ConstraintLayout?>(R.id.placeholder_cloud_parent) ?: return
			// -1 is MATCH_PARENT in both directions, and the view is pinned to the parent's start
			// and top, so the arrow view covers the placeholder.
			val layoutParams = ConstraintLayout.LayoutParams(-1, -1).apply {
				startToStart = ConstraintSet.PARENT_ID
				topToTop = ConstraintSet.PARENT_ID
			}
			placeholderParent.addView(arrowView, layoutParams)
			placeholderParent.requestLayout()
			placeholderParent.invalidate()
			return
		}
		super.onPlaceholderInflated(placeholderView, placeholderFlag)
	}

	override fun setData(data: MediaListState) {
		super.setData(data)
		// Empty data disables the timeline controller and closes the jump view.
		timelineController?.setEnabled(data.totalCount != 0)
		if (data.totalCount == 0) tapTapGoView?.setOpened(false)
	}

	override fun isBannerEnabled(): Boolean = true

	/**
	 * MONTH_NAMES is indexed by the month unpacked from the date index, so the array needs all
	 * twelve entries in order.
	 */
	companion object {
		// month labels, January first
		@JvmField
		val MONTH_NAMES = arrayOf(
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
