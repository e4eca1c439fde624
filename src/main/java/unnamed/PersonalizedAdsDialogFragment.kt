/*
 * Shows a non-cancelable dialog asking whether to enable personalized ads. A checkbox must be
 * ticked before either button works. Either button records the choice in adsEnabled and dismisses
 * the dialog. Once the closing animation finishes, the choice is saved and the hosting AppActivity
 * is asked to check permissions, using the flag passed in the arguments. In the companion, tryOpen
 * runs behind a mutex: it decides whether to show the dialog, marks the question as asked before
 * showing it, and reports whether it showed it. tryOpenSingle wraps tryOpen for Rx callers.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import com.brirotix.app.App
import com.brirotix.app.AppActivity
import com.brirotix.orbic.R
import com.brirotix.ui.components.TextView
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean

class PersonalizedAdsDialogFragment : AnimatedDialogFragment() {

    /**
     * Set by the button listeners and read in onAnimationFinished after dismissal; it stays false
     * unless the positive button was the last one pressed.
     */
    private val adsEnabled = AtomicBoolean(false)
    private lateinit var checkboxEula: CheckBox
    private lateinit var backView: View
    private lateinit var contentView: View

    override fun getOverlayView(): View {
        return backView
    }

    override fun getDialogView(): View {
        return contentView
    }

    /**
     * Runs after the dismiss animation, so the saved flag is the final choice; the unchecked cast
     * throws ClassCastException unless the host activity is an AppActivity.
     */
    override fun onAnimationFinished() {
        super.onAnimationFinished()
        Logger.debug(TAG, "closing and submitting, ads enabled = %b", adsEnabled.get())
        AdsPreference(adsEnabled.get()).saveAdsFlag(requireContext())
        val appActivity = activity as AppActivity
        appActivity.checkPermissions(getBooleanArgument(KEY_FORCE_ASK_PERMISSIONS, false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps cannot dismiss the dialog, which leaves the buttons as the
        // way to close it.
        isCancelable = false
        return inflater.inflate(R.layout.personalized_ads_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "shown")

        backView = view.findViewById(R.id.base_dialog_back_view)
        contentView = view.findViewById(R.id.base_dialog_content)
        checkboxEula = view.findViewById(R.id.base_dialog_check_box)

        val positiveButton = view.findViewById<View>(R.id.base_dialog_positive_button)
        positiveButton.setOnClickListener {
            if (!isActive) return@setOnClickListener
            adsEnabled.set(true)
            dismiss()
        }
        val negativeButton = view.findViewById<View>(R.id.base_dialog_negative_button)
        negativeButton.setOnClickListener {
            if (!isActive) return@setOnClickListener
            adsEnabled.set(false)
            dismiss()
        }
        val txtDescription = view.findViewById<TextView>(R.id.base_dialog_description)
        TextLinkHelper.bind(txtDescription, R.string.personalized_ads_dialog_description, getString(R.string.app_name)) {
            if (!isActive) return@bind
            val url = PlatformSettings.create().getPrivacyPolicyUrl()
            BrowserUtils.openUrl(activity, Uri.parse(url))
        }
        val txtCheckboxText = view.findViewById<TextView>(R.id.checkbox_text)
        TextLinkHelper.bind(txtCheckboxText, R.string.personalized_ads_dialog_checkbox_eula) {
            if (!isActive) return@bind
            val ua = requireActivity() as AppActivity
            EulaLauncher.open(ua)
        }

        // Both buttons track the checkbox, so unticking it disables the choice again.
        checkboxEula.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                txtCheckboxText.isActivated = true
                positiveButton.isEnabled = true
                negativeButton.isEnabled = true
            } else {
                txtCheckboxText.isActivated = false
                positiveButton.isEnabled = false
                negativeButton.isEnabled = false
            }
        }
        // Tapping anywhere in the row flips the checkbox, which triggers the listener above.
        view.findViewById<View>(R.id.check_box_layout).setOnClickListener {
            checkboxEula.isChecked = !checkboxEula.isChecked
        }
    }

    companion object {
        // Only one open attempt runs at a time.
        private val mutex = Mutex()

        /**
         * The work runs as async on the activity's lifecycleScope and is awaited; if that scope is
         * cancelled, await throws instead of returning a value.
         */
        suspend fun tryOpen(activity: AppActivity, forceAskPermissions: Boolean): Boolean = activity.lifecycleScope.async {
            mutex.withLock {
                try {
                    // Each early return yields false, and withLock still releases the mutex. The
                    // cases are saved fragment state, a finishing activity, privacy off outside
                    // the lite version, or the question already asked.
                    if (!activity.isFragmentStateNotSaved) return@async false
                    if (activity.isFinishing) return@async false
                    if (!PlatformSettings.create().isPrivacyEnabled() && !App.isLiteVersion()) return@async false
                    if (PersonalizedAdsState.isPersonalizedAdsAsked()) return@async false
                    Logger.debug(TAG, "set PERSONALIZED_ADS_ASKED")
                    // The asked flag is set before showing, so a later call stops at the check
                    // above even if this call does not show the dialog.
                    PersonalizedAdsState.setFlag(1, true)
                    val fm = activity.supportFragmentManager
                    // If a fragment with this tag is already attached, nothing new is shown and
                    // the call returns false.
                    if (fm.findFragmentByTag(TAG) == null) {
                        val args = Bundle()
                        args.putBoolean(KEY_FORCE_ASK_PERMISSIONS, forceAskPermissions)
                        val fragment = PersonalizedAdsDialogFragment()
                        fragment.arguments = args
                        fragment.show(fm, TAG)
                        return@withLock true
                    }
                } catch (e: Exception) {
                    // Any exception is logged and reported as not shown.
                    Logger.error(TAG, "tryOpen error: ", e)
                }
                return@withLock false
            }
        }.await()

        /**
         * Runs [tryOpen] as a blocking call on the computation scheduler and
         * delivers the result on the main thread.
         */
        fun tryOpenSingle(activity: AppActivity, forceAskPermissions: Boolean): Single<Boolean> {
            // runBlocking ties up a computation-scheduler thread until tryOpen's work on the
            // lifecycleScope finishes, and exceptions from it also map to false.
            return Single
                .u {
                    try {
                        val result = runBlocking {
                            tryOpen(activity, forceAskPermissions)
                        }
                        result
                    } catch (e: Exception) {
                        Logger.error(TAG, "runBlocking error: ", e)
                        false
                    }
                }
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get())
        }

        private const val TAG = "PersonalizedAdsDialogFragment"
        private const val KEY_FORCE_ASK_PERMISSIONS = "KEY_FORCE_ASK_PERMISSIONS"
    }
}
