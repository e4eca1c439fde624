/*
 * Shows a live wallpaper widget prompt with two buttons. The action button tracks an event and
 * opens the wallpaper settings. The close button increments the prompt's shown count, stores the
 * current time as the last shown time, and notifies the home widget of the change.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class PromptFragment : RoutedFragment() {
    private var _binding: LiveWallpaperWidgetBinding? = null
    /**
     * Throws if read before onCreateView has set the binding.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = PromptFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Works because onCreateView has already inflated the binding by the time onViewCreated
        // runs.
        binding.apply {
            actionButton.setOnClickListener {
                onOkClick(it)
            }

            closeButton.setOnClickListener {
                onHelpClick(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LiveWallpaperWidgetBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onOkClick(view: View) {
        // Clicks that arrive while the fragment is not active do nothing.
        if (!isActive) {
            return
        }

        NotificationEventFactory.homeWidgetSetItUpWallpaper().track()
        LiveWallpaperUtils.openWallpaperSettings(context)
    }

    private fun onHelpClick(view: View) {
        val preferences = TipPreferences(presenter.requireContext())
        preferences.incrementShowLiveWallpaperWidgetCount()
        preferences.setShownLiveWallpaperWidgetLastTimestamp(System.currentTimeMillis())
        HomeWidgetNotifier.notifyChanged()
    }
}
