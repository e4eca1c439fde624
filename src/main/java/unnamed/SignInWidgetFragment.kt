/*
 * Shows the home sign-in widget: inflates its binding, highlights the free-storage phrase in the
 * body text, and wires two buttons. Sign-in clears ChallengeStore before starting LoginLauncher.
 * Dismiss increments the shown count, stores the current time in TipPreferences, and then tells
 * HomeWidgetNotifier the widget changed.
 */
package unnamed

import androidx.core.content.ContextCompat

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirotix.orbic.R

class SignInWidgetFragment : RoutedFragment() {
    private var _binding: SignInWidgetBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has set the binding.
     */
    private val binding: SignInWidgetBinding get() = _binding!!

    companion object {
        fun createInstance(): SignInWidgetFragment {
            return SignInWidgetFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SignInWidgetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()

        binding.signInButton.setOnClickListener {
            ChallengeStore.clear()
            LoginLauncher.start(requireContext())
        }

        binding.dismissButton.setOnClickListener {
            // Uses the parent fragment's context, so this fragment must be hosted inside another
            // fragment; requireParentFragment throws otherwise.
            val tipPreferences = TipPreferences(requireParentFragment().requireContext())
            tipPreferences.incrementShowSignInWidgetCount()
            tipPreferences.setShownSignInWidgetLastTimestamp(System.currentTimeMillis())
            HomeWidgetNotifier.notifyChanged()
        }
    }

    // Emphasizes the free-storage part of the body text: bold, larger and accent-colored
    fun updateTitle() {
        val title = getString(R.string.sign_in_widget_free_storage)
        val fullText = getString(R.string.sign_in_widget_body, title)

        // The formatted body must contain the title text, or indexOf gives -1 and setSpan rejects
        // the negative start; only the first occurrence is styled, e.g. a 12-character title found
        // at index 20 spans 20 to 32.
        val spanStart = fullText.indexOf(title)
        val spanEnd = spanStart + title.length

        val spannableString = SpannableStringBuilder(fullText)
        // Bold style
        spannableString.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            spanStart,
            spanEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Adjust text size
        spannableString.setSpan(
            RelativeSizeSpan(1.3f),
            spanStart,
            spanEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Change text color to a color defined in res/colors
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.home_widget_sign_in_text_accent_color)),
            spanStart,
            spanEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        binding.bodyText.text = spannableString
    }
}
