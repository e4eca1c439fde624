/*
 * Hosts a two-page ViewPager with a toolbar tab bar and a preview button shown only while the
 * wallpaper count is above zero. The view binding is created in onCreateView and set up in
 * onViewCreated, then cleared in onDestroyView. Each notifyListenersStart looks up the page
 * fragments, detects a tab change against currentTab, activates the visible page and configures
 * the toolbar. Child routing queries are sent to the fragment of the current page.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.brirotix.orbic.R
import com.brirotix.wallpaper.settings.WallpaperSettingsListFragment

class WallpaperSourcesFragment : RoutedFragment() {
    private var _binding: WallpaperSettingsPagerBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: WallpaperSettingsPagerBinding
        get() = _binding!!
    private var pagerAdapter: FragmentStateAdapter? = null
    /**
     * Filled lazily by ensureFragments and stays null until the adapter returns a RoutedFragment
     * for that id.
     */
    private var selectionFragment: RoutedFragment? = null
    private var settingsFragment: RoutedFragment? = null
    /**
     * Makes the first successful activation happen even without a tab switch; it is cleared only
     * once a fragment is activated.
     */
    private var firstLoad: Boolean = true
    /**
     * -1 means unknown; it is restored from "currentIndex" in onCreate, otherwise set from the
     * pager in notifyListenersStart.
     */
    private var currentTab: Int = -1

    /**
     * Page 0 maps to settingsFragment and page 1 to selectionFragment; any other index, or a
     * fragment not yet found, gives null.
     */
    private fun getCurrentFragment(): RoutedFragment? {
        return when (binding.viewPager.currentItem) {
            0 -> settingsFragment
            1 -> selectionFragment
            else -> null
        }
    }

    private fun setupPager() {
        val fragmentManager = getChildFragmentManager()
        pagerAdapter = WallpaperPagerAdapter(fragmentManager)
        val viewPager = binding.viewPager
        viewPager.adapter = pagerAdapter
        // Swiping is turned off when Utilities.isTabletResources reports tablet resources.
        viewPager.setSwipeEnabled(!Utilities.isTabletResources(viewPager.resources))
        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Passes a fractional position, for example 0.5 when halfway from page 0 to page
                // 1.
                toolbar.setTabIndicatorPosition(position + positionOffset)
            }

            override fun onPageSelected(position: Int) {
                viewPager.invalidate()
            }
        })
        val previewButton = binding.previewButton
        previewButton.setText(FormattedText2.ofResource(R.string.wallpaper_preview_button))
        previewButton.setOnClickListener {
            WallpaperAnalytics.trackPreviewClick()
            LiveWallpaperUtils.openLiveWallpaperPicker(previewButton.context)
        }
        val lm = LoaderManager.getInstance(this@WallpaperSourcesFragment)
        // Shows the preview button only while there is at least one wallpaper
        val wallpaperCountLoaderFunc = { oq: Counter2 ->
            previewButton.visibility = if (oq.count > 0) View.VISIBLE else View.GONE
        }

        // The first count is loaded at setup; after that, each trigger emission reloads it while
        // the view lifecycle is active. activity!! throws if the fragment is not attached.
        WallpaperCountLoader.restart(previewButton.context, lm, wallpaperCountLoaderFunc)
        ViewModelProviders.of(activity!!)[TriggerViewModel::class.java].getTrigger().observe(viewLifecycleOwner) {
            WallpaperCountLoader.load(previewButton.context, lm, wallpaperCountLoaderFunc)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restoring the tab lets the next start detect a page change made since the state was
            // saved.
            currentTab = savedInstanceState.getInt("currentIndex")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = WallpaperSettingsPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // May save -1 if notifyListenersStart never ran.
        outState.putInt("currentIndex", currentTab)
    }

    private fun ensureFragments() {
        if (selectionFragment == null) {
            // The as? cast leaves the field null on a missing or non-RoutedFragment result, so the
            // lookup is retried on later calls.
            selectionFragment = pagerAdapter?.findFragment(1L) as? RoutedFragment
        }

        if (settingsFragment == null) {
            settingsFragment = pagerAdapter?.findFragment(0L) as? RoutedFragment
        }
    }

    /**
     * Only the fragment of the shown page gets a true hint.
     */
    private fun updateUserVisibleHints() {
        val selectedIndex = binding.viewPager.currentItem
        selectionFragment?.setUserVisibleHint(selectedIndex == 1)
        settingsFragment?.setUserVisibleHint(selectedIndex == 0)
    }

    override fun notifyListenersStart() {
        super.notifyListenersStart()
        val binding = binding
        ensureFragments()

        // With no saved tab, the current page is adopted so the first start is not counted as a
        // switch.
        if (this.currentTab == -1) {
            this.currentTab = binding.viewPager.currentItem
        }
        val newTab = binding.viewPager.currentItem
        val didSwitchTab = this.currentTab != newTab
        updateUserVisibleHints()
        val fragment = getCurrentFragment()
        // Example: currentTab 0 and the pager on 1 gives a switch, so the page 1 fragment is
        // activated, currentTab becomes 1 and focus is cleared. If that fragment is still null,
        // firstLoad stays true.
        if ((this.firstLoad || didSwitchTab) && fragment != null) {
            this.firstLoad = false
            fragment.onRouteActivated()
        }
        if (didSwitchTab) {
            this.currentTab = newTab
            clearActivityFocus()
        }
        val actionBar = toolbar
        actionBar.setNavigationIcon(R.drawable.i_24_nav_back)
        actionBar.setTitle(R.string.wallpaper_settings_sources_nav_bar_title)
        actionBar.setTabsVisible(true)
        actionBar.setTabNames(getString(R.string.wallpaper_selection), getString(
            R.string.wallpaper_settings))
        actionBar.setTabIds(R.id.tab_wallpaper_selection, R.id.tab_wallpaper_settings)
        // A new listener is set on every start; it moves the pager to the picked tab with smooth
        // scrolling.
        actionBar.setDelegate(TabSelectionListener(binding))
        setPageStyle(actionBar)
    }

    private class TabSelectionListener(private val binding: WallpaperSettingsPagerBinding) : StateListener {
        override fun onFullscreenChanged(fullscreen: Boolean) = Unit

        override fun onActionClick(id: Int): Boolean {
            return false
        }

        override fun onTabSelected(index: Int) {
            binding.viewPager.setCurrentItem(index, true)
        }
    }

    override fun onChildEvent(message: Int, data: Bundle?) {
        super.onChildEvent(message, data)
        when (message) {
            // isFocusRequested is passed as the smooth-scroll argument of setCurrentItem.
            R.id.message_open_wallpaper_selection_tab -> binding.viewPager.setCurrentItem(0, isFocusRequested)
            R.id.message_open_wallpaper_settings_tab -> binding.viewPager.setCurrentItem(1, isFocusRequested)
        }
    }

    override fun forwardToChild(childId: Int): Boolean {
        val fragment = getCurrentFragment()
        // super is used only when there is no current fragment; a false from the fragment is
        // returned as is.
        return fragment?.forwardToChild(childId) ?: super.forwardToChild(childId)
    }

    /**
     * Busy if either the page or super says so; transitioning checks only the page and is false
     * when there is none.
     */
    override fun isChildBusy(): Boolean = getCurrentFragment()?.isChildBusy() == true || super.isChildBusy()
    override fun isChildTransitioning(): Boolean = getCurrentFragment()?.isChildTransitioning() == true
    override fun isRouteTerminal(): Boolean = false

    override fun propagateChildEvent(index: Int) {
        binding.viewPager.setCurrentItem(index, true)
        invalidate()
    }

    private class WallpaperPagerAdapter(fragmentManager: FragmentManager) : FragmentStateAdapter(
        fragmentManager, "pager") {
        override fun getCount(): Int = 2

        /**
         * Only positions 0 and 1 exist, matching getCount; any other position throws
         * IllegalArgumentException.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> WallpaperSourcesFragment2()
                1 -> WallpaperSettingsListFragment()
                else -> throw (IllegalArgumentException("unsupported position: $position"))
            }
        }
    }
}
