/*
 * Shows a sign-in screen that offers Google sign-in or a way to decline, driven by LoginSession
 * and refreshed whenever SignInStateObserver fires. A tap on the Google button must pass network
 * and Play services checks. It then signs the Google client out and launches the sign-in intent
 * through signInLauncher. The result reaches handleSignInResult and, if an auth code came back,
 * LoginSession.loginWithProvider. viewModel (set in onCreate) and the view fields (set in
 * onViewCreated) are read with !!, so those lifecycle calls must come before the methods that use
 * them.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.checkbox.MaterialCheckBox
import com.brirotix.app.App
import com.brirotix.app.AppActivity
import com.brirotix.login.LoginActivity
import com.brirotix.orbic.R
import com.brirotix.ui.components.Button
import com.brirotix.ui.components.TextView
import unnamed.BrowserUtils.openUrl
import unnamed.Utilities.hasActiveNetwork

/**
 * Fragment asking a user who is not signed in to sign in with Google.
 */
class DelayedSignInFragment : RoutedFragment() {
    companion object {
        private const val TAG = "DelayedSignInFragment"
    }

    /**
     * Null until onCreate runs. Every later method except trackMarketingConsent dereferences it
     * with !!.
     */
    private var viewModel: LoginSession? = null
    /**
     * These four views are null until onViewCreated. notifyListenersStart dereferences three of
     * them with !!, so it throws if it runs earlier.
     */
    private var signInWithGoogleView: TextView? = null
    private var progressIndicator: View? = null
    private var notNowButton: Button? = null
    private var customizedOffersCheckBox: MaterialCheckBox? = null
    /**
     * Created as a field initializer, so the launcher exists from construction onward. It serves
     * both the sign-in intent and recovery intents from updateState, and passes each result's data
     * intent to handleSignInResult.
     */
    private val signInLauncher = ActivityResultHelper.registerFragmentResult(this) { handleSignInResult(it.data) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignInStateObserver().observe(this) { updateState() }
        viewModel = LoginSession.getInstance(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.delayed_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        signInWithGoogleView = view.findViewById(R.id.sign_in_with_google)
        progressIndicator = view.findViewById(R.id.progress_indicator)
        notNowButton = view.findViewById(R.id.gallery_login_not_now)
        customizedOffersCheckBox = view.findViewById(R.id.sign_in_customized_offers_checkbox)

        with(view.findViewById<TextView>(R.id.delayed_sign_in_tos)) {
            setLinkText(this, R.string.delayed_sign_in_tos) { openTermsUrl() }
        }
        signInWithGoogleView?.setOnClickListener {
            onSignInRequested()
        }
        notNowButton?.setOnClickListener {
            dismissSignIn()
        }

        // The customized-offers row is made visible only when privacy is enabled. Otherwise it
        // keeps the visibility set in the layout.
        if (PlatformSettings.create().isPrivacyEnabled()) {
            view.findViewById<LinearLayoutCompat>(R.id.sign_in_customized_offers_container)?.visibility = View.VISIBLE

            setLinkText(
                view.findViewById(R.id.sign_in_customized_offers_text),
                R.string.delayed_sign_in_customized_offers_full_text,
            ) {
                CustomizedOffersDialog.show(requireActivity() as AppActivity)
            }
        }
    }

    /**
     * A recoverable error takes priority: when one is returned, no sign-up error is shown in that
     * pass. The consent request is sent only when the session is both logged in and a new account.
     */
    private fun updateState() {
        val recoverableError = viewModel!!.takeRecoverableAuthError()
        if (recoverableError != null) {
            Logger5.warn(TAG, "Recovering from google error", recoverableError)
            // The recovery intent goes through the same launcher, so its result also lands in
            // handleSignInResult. A null intent launches nothing.
            recoverableError.intent?.let(signInLauncher::launch)
        } else {
            viewModel!!.takeSignUpError()?.let {
                LoginErrorDialog.show(childFragmentManager, it, PlatformSettings.create().supportLink)
            }
        }
        viewModel?.takeIf { it.isLoggedIn() }?.takeIf { it.isNewAccount() }?.let {
            trackMarketingConsent()
        }

        invalidate()
    }

    fun onSignInRequested() {
        // Taps are ignored while the fragment is not resumed or a login is already running, so
        // repeated taps start no second flow.
        if (!isResumed || viewModel!!.isLoginInProgress()) {
            return
        }

        if (!hasActiveNetwork(requireActivity())) {
            AlertDialogFragment.newInstanceWithResIds(0, R.string.login_network_unavailable).show(childFragmentManager, null)

            return
        }
        startGoogleSignIn()
    }

    fun startGoogleSignIn() {
        if (!checkPlayServices()) return
        Logger5.info(TAG, "Starting Google login")
        val signInClient = (requireActivity() as LoginActivity).signInClient
        // The sign-in intent is launched from the complete listener, which fires whether signOut
        // succeeded or failed. It only waits for signOut to finish.
        signInClient.signOut()
            .addOnCompleteListener(requireActivity()) { launchSignInIntent(signInClient, this, it) }
    }

    private fun launchSignInIntent(clientClient: GoogleSignInClient, me: DelayedSignInFragment, task: Task<Void>?) {
        me.signInLauncher.launch(clientClient.signInIntent)
    }

    /**
     * getResult throws ApiException on failure; that path only logs the status code. Success needs
     * both a successful task and a non-null serverAuthCode. If the code is missing, only the debug
     * line is logged.
     */
    fun handleSignInResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)

        try {
            val result = task.getResult(ApiException::class.java)
            val serverAuthCode = result?.serverAuthCode
            val successAction = task.isSuccessful && serverAuthCode != null

            Logger5.debug(TAG, "onActivityResult:GET_AUTH_CODE:success: %b", successAction)

            if (successAction) {
                Logger5.debug(TAG, "auth code received")
                viewModel!!.loginWithProvider(AccountType.createGoogleNew(), serverAuthCode!!)
            }
        } catch (error: ApiException) {
            Logger5.error(TAG, "signInResult:failed code=" + error.getStatusCode())
        }
    }

    /**
     * Does nothing when inactive. With a stored user it asks for confirmation instead of leaving.
     * Otherwise it logs out and finishes the activity.
     */
    fun dismissSignIn() {
        if (!isActive()) {
            return
        }

        if (viewModel!!.hasStoredUser()) {
            ConfirmDialog.showDialog(childFragmentManager)
            return
        }

        viewModel!!.logOut()
        requireActivity().finish()
    }

    /**
     * Returns false only for user-recoverable error codes, after showing the error dialog. Success
     * and non-recoverable codes both return true, so sign-in goes ahead.
     */
    private fun checkPlayServices(): Boolean {
        val activity = requireActivity()
        val errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity)
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            Logger5.info(TAG, "google play services errorCode = $errorCode")
            GooglePlayServicesUtil.showErrorDialogFragment(errorCode, activity, this, -1, null)
            return false
        }
        return true
    }

    fun getTermsUrl(): String {
        return if (App.isSupported()) getString(R.string.account_settings_orbic_terms_conditions_url) else getString(R.string.account_settings_brirotix_terms_conditions_url)
    }

    /**
     * While a login is running, both buttons are disabled, the sign-in view is dimmed to 0.4 alpha
     * and the progress indicator is shown. Otherwise all three revert.
     */
    override fun notifyListenersStart() {
        super.notifyListenersStart()
        val delaySignInFlowAlive = viewModel!!.isLoginInProgress()
        signInWithGoogleView!!.isEnabled = !delaySignInFlowAlive
        signInWithGoogleView!!.alpha = if (delaySignInFlowAlive) 0.4f else 1f
        progressIndicator!!.visibility = if (delaySignInFlowAlive) View.VISIBLE else View.GONE
        notNowButton!!.isEnabled = !delaySignInFlowAlive
    }

    /**
     * Each tagged run in the string gets the three spans from createLinkSpans, so tapping it calls
     * action. LinkMovementMethod is what delivers taps to ClickableSpan, and the transparent
     * highlight hides the tap flash.
     */
    fun setLinkText(
        textView: TextView,
        @StringRes stringResource: Int,
        action: () -> Unit,
    ) {
        val linkForegroundColor = resources.getColor(R.color.accent)
        val linkFont = TypefaceManager.getTypefaceLegacy(resources, 206)

        textView.setTagHandler(
            HtmlTagHandler2 {
                createLinkSpans(
                    linkForegroundColor,
                    linkFont,
                    action,
                    this,
                )
            },
        )
        textView.setText(FormattedText2.ofResource(stringResource))

        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    private fun openTermsUrl() {
        openUrl(activity, Uri.parse(getTermsUrl()))
    }

    fun trackMarketingConsent() {
        // Null if the view was never created. Null and unchecked both leave the marketingConsent
        // key out.
        val marketingConsent = customizedOffersCheckBox?.isChecked

        val apiPreferences = ApiPreferences(requireContext())
        val identityMap = hashMapOf(
            "userid" to if (LoginSession.getInstance(requireContext()).isLoggedIn()) {
                apiPreferences.getUserIdLong().toString()
            } else {
                apiPreferences.getRandomUuid().toString()
            },
        ).apply {
            if (marketingConsent == true) {
                put("marketingConsent", "true")
            }
        }

        // Sent with no progress UI and no error display, so failures stay silent to the user.
        TrackingRequest()
            .setParams(identityMap)
            .setShowProgress(false)
            .setShowErrors(false)
            .send(requireContext())
    }

    /**
     * The span reads colour and typeface through the fragment's resources each time it draws, so
     * it needs the fragment to be attached.
     */
    class ActionLinkSpan(private val linkAction: () -> Unit, private val fragment: DelayedSignInFragment) : ClickableSpan() {
        override fun onClick(textView: View) {
            linkAction()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Remove text underline
            ds.isUnderlineText = false
            ds.typeface = TypefaceManager.getTypefaceLegacy(fragment.resources, 205)
            ds.color = fragment.resources.getColor(R.color.accent)
        }
    }

    /**
     * Each activation of this route fetches the tracker from the service locator and marks the
     * prompt as shown.
     */
    override fun onRouteActivated() {
        super.onRouteActivated()

        (ServiceLocator.getInstance().get(ServiceKeys.signInPrompt()) as SignInPromptTracker).markShown()
    }
}

/**
 * Builds the three spans applied to one linked run: click handling, accent colour and link
 * typeface.
 */
private fun createLinkSpans(
    linkForegroundColor: Int,
    linkFont: Typeface,
    action: () -> Unit,
    fragment: DelayedSignInFragment,
): Array<Any> = arrayOf(
    DelayedSignInFragment.ActionLinkSpan(linkAction = action, fragment = fragment),
    ForegroundColorSpan(linkForegroundColor),
    CustomTypefaceSpan(linkFont),
)
