/*
 * Shows MiDriveInfo entries as one column of fixed-height cards, optionally preceded by a create
 * card and a suggestion card. Three filter chips record an index in selectedFilter and pass the
 * matching MiDriveFilter to the list loader, and onAfterLoad then decides whether the chip row
 * stays visible. onCreate must run before preferences is read, and onViewCreated before the
 * binders, getItemAdapter or the renderer are used. The list is offset by the chip row's measured
 * height.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.brirotix.allstream.filterChips.FilterChipsGroupView
import com.brirotix.orbic.R

/**
 * This fragment is for rendering the list of midrives created, invited/shared with a user,
 * plus the first card (method to create a new midrive).
 */
abstract class MiDriveListFragment : BaseListFragment() {

	private lateinit var fileItemBinder: FileItemBinder
	private lateinit var folderItemBinder: FolderItemBinder
	lateinit var suggestionBinder: SuggestionBinder

	private var contentView: View? = null

	private var preferences: MiDrivePreferences? = null

	private var filterChipsGroup: FilterChipsGroupView? = null
	private var selectedFilter: Int = 0

	/**
	 * Changing either flag calls invalidateData, and setting the same value again does nothing;
	 * MiDriveLayoutRenderer reads both flags on every bind.
	 */
	var showCreateMiDrive = false
		set(value) {
			if (field != value) {
				field = value
				invalidateData()
			}
		}

	var showSuggestion = false
		set(value) {
			if (field != value) {
				field = value
				invalidateData()
			}
		}

	/**
	 * Cards are 4dp apart and 200dp tall, converted to pixels; the three binders must already
	 * exist, so this runs only after onViewCreated creates them.
	 */
	private fun createListAdapter(): SectionRenderer<MiDriveInfoListSection>{
		val itemSpacing = Utilities.dpToPx(resources, 4f)
		return MiDriveLayoutRenderer(
			spacing = itemSpacing,
			owner = this,
			createItem = CreateNewItem(resources.getString(R.string.midrive_create_new_text)) {
				onCreateNewClick()
			},
			itemExtent = Utilities.dpToPx(resources, 200f),
			suggestion = suggestionBinder,
			folder = folderItemBinder,
			file = fileItemBinder
		)
	}

	private fun onCreateNewClick() {
		onContentEmpty()
	}

	/**
	 * Indices 0, 1 and 2 match the chip ids in setupFilterChips; selectedFilter changes even when
	 * no MiDriveListLoader exists yet.
	 */
	private fun selectAllFilter() {
		selectedFilter = 0
		val loader = loaderManager.getLoader<MiDriveInfoListSection>(R.id.loader_mi_drive_list)
		if (loader is MiDriveListLoader) {
			loader.setFilter(MiDriveFilter.ALL)
		}
	}

	private fun selectCreatedByMeFilter() {
		selectedFilter = 1
		val loader = loaderManager.getLoader<MiDriveInfoListSection>(R.id.loader_mi_drive_list)
		if (loader is MiDriveListLoader) {
			loader.setFilter(MiDriveFilter.CREATED_BY_ME)
		}
	}

	private fun selectSharedWithMeFilter() {
		selectedFilter = 2
		val loader = loaderManager.getLoader<MiDriveInfoListSection>(R.id.loader_mi_drive_list)
		if (loader is MiDriveListLoader) {
			loader.setFilter(MiDriveFilter.SHARED_WITH_ME)
		}
	}

	override fun onAfterLoad() {

		val section = getContent()
		// An empty non-null list also passes all, while a null items list falls through and shows
		// the chips.
		if (section != null && section.items?.all{ it.hasNoOwner() } == true) {
			// only attempt this is all item have no owner
			if (selectedFilter == 0) {
				// Under the other filters the chip row's visibility is left unchanged.
				filterChipsGroup?.visibility = View.GONE
			}
			super.onAfterLoad()
			return
		}
		filterChipsGroup?.visibility = View.VISIBLE
		super.onAfterLoad()
	}

	open fun openCollection(collectionInfo: MiDriveInfo) {

		// Analytics
		Analytics.trackDismissSuggestion()

		// The !! below throws unless onCreate has already set preferences.
		MiDriveNavigator().withItemId(collectionInfo.itemId).declineResponse(context)

		// If this is the first collection being dismissed, show them the create dialog
		if (preferences!!.isFirstRun()) {
			MiDriveCreateDialog().show(childFragmentManager, null)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		preferences = MiDrivePreferences(context)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		contentView = view.findViewById(R.id.content)
		filterChipsGroup = view.findViewById(R.id.filter_area)

		// Create the dataset
		fileItemBinder = FileItemBinder(this)
		folderItemBinder = FolderItemBinder(this)
		suggestionBinder = SuggestionBinder(this)
		setDataSource(createListAdapter())

		setupFilterChips()

		// Translate list view to full height
		when {
			// A valid existing layout gives the height at once; otherwise a one-shot listener
			// applies the same offset after the next layout pass.
			filterChipsGroup?.isLaidOut == true && filterChipsGroup?.isLayoutRequested != true -> {

				filterChipsGroup?.let { filterArea ->
					val height = filterArea.height
					// Example: a 48px chip row gives a start offset of -48, scrolls the list by
					// -48 only at position 0, and moves the pull-to-refresh layout down 48px.
					setStartOffset(-height, false, false)
					if (listView.scrollPosition == 0) {
						listView.scrollOffsetTo(-height, false)
					}
					pullToRefreshLayout.translationY=height.toFloat()
				}

			}
			else -> filterChipsGroup?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
				override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
					// Removed first so the offset is applied only once.
					v.removeOnLayoutChangeListener(this)
					val height = v.height
					setStartOffset(-height, false, false)
					if (listView.scrollPosition == 0) {
						listView.scrollOffsetTo(-height, false)
					}
					pullToRefreshLayout.translationY=height.toFloat()
				}
			})
		}
	}

	/**
	 * Picks the same binder as MiDriveLayoutRenderer, and only works after onViewCreated.
	 */
	fun getItemAdapter(miDriveInfo: MiDriveInfo): BaseRecyclerAdapter<*, MiDriveInfo> {
		// If there is an invite key, it is a shared folder invite.
		return when (miDriveInfo.inviteKey){
			null -> fileItemBinder
			else-> folderItemBinder
		}

	}

	fun setupFilterChips() {
		// Chip 0 starts selected, matching the initial selectedFilter of 0.
		filterChipsGroup?.let { group ->
			group.addFilterChip(
				0,
				R.string.mi_drive_filter_all,
				true
			) { selectAllFilter() }
			group.addFilterChip(
				1,
				R.string.mi_drive_filter_created_by_me,
				false
			) { selectCreatedByMeFilter() }
			group.addFilterChip(
				2,
				R.string.mi_drive_filter_shared_with_me,
				false
			) { selectSharedWithMeFilter() }
		}
	}

	private class MiDriveLayoutRenderer(
		private val spacing: Int,
		private val owner: MiDriveListFragment,
		private val createItem: CreateNewItem,
		private val itemExtent: Int,
		private val suggestion: SuggestionBinder,
		private val folder: FolderItemBinder,
		private val file: FileItemBinder
	) : SectionRenderer<MiDriveInfoListSection>() {
		override fun bindData(layout: LayoutState, data: MiDriveInfoListSection) {

			// Each card runs from cursor to cursor plus itemExtent, followed by a spacing gap.
			// Example: with spacing 8, itemExtent 400, the create card and two items, the tops are
			// 8, 416 and 824, and the final cursor is 1232.
			var cursor = spacing
			val crossSize = layout.config.availableWidth - spacing
			if (owner.showCreateMiDrive){
				layout.addItem(createItem, null, spacing, cursor, crossSize, cursor + itemExtent, 0)
				cursor += itemExtent + spacing
			}

			val suggestion = data.current
			if (owner.showSuggestion && suggestion != null) {
				// When the suggestion is skipped the cursor does not advance.
				if (!owner.preferences!!.isSuggestionHidden()) {
					layout.addItem(this.suggestion, suggestion, spacing, cursor, crossSize, cursor + itemExtent, 0)
					cursor += itemExtent + spacing
				}
			}

			data.items.forEach { item ->
				val adapter = if (item.inviteKey != null) folder else file
				layout.addItem(adapter, item, spacing, cursor, crossSize, cursor + itemExtent, 0)
				cursor += itemExtent + spacing
			}
			// The extent ends at the last cursor and is raised to config.minSize if the total size
			// falls short of it.
			layout.setExtraFromViewport(cursor)
			val contentSize = layout.getTotalSize()
			val minContentSize = layout.config.minSize
			if (contentSize < minContentSize) {
				layout.setExtraFromViewport(minContentSize)
			}
		}

	}

	companion object {

	}
}
