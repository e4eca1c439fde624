/*
 * Decides where the app goes at launch and then finishes itself. onStart registers a content
 * observer on the upgrade-status URI and checks launch state. Once the Analytics instance reports
 * ready, routeToNextScreen picks exactly one destination (onboarding, a notification, home,
 * auto-login, login, a media section or nothing) and finishes. The login case instead sets
 * awaitingLogin and waits for handleActivityResult. The isFinishing and awaitingLogin guards keep
 * observer callbacks and the delayed retry from routing a second time, and extras written by
 * start() drive several branches.
 */
package com.brirotix

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.brirotix.app.App
import com.brirotix.app.BaseActivity
import com.brirotix.gcm.firebase.FirebaseCloudMessagingService
import com.brirotix.login.LoginActivity
import com.brirotix.login.onboarding.OnboardingActivity
import com.brirotix.orbic.R
import com.brirotix.provider.ProviderContract
import com.brirotix.ui.sidebar.SectionRoutes
import com.brirotix.ui.sidebar.SidebarActivity
import unnamed.LoginSession as AccountManager
import unnamed.ActivityResultHelper
import unnamed.ActivityResultLauncher
import unnamed.Analytics
import unnamed.AppPreferences
import unnamed.Handlers
import unnamed.Logger
import unnamed.PermissionHelper
import unnamed.PlatformSettings
import unnamed.SplashScreenCompat
import unnamed.TipPreferences
import unnamed.UpdateResult
import unnamed.Utilities

class StartupActivity : BaseActivity() {

    /**
     * Created in the property initializer, so it exists before onCreate runs; each UpdateResult it
     * delivers is unpacked into a result code and data for handleActivityResult.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = ActivityResultHelper.registerActivityResult(this){
            S: UpdateResult -> handleSettingsResult(S)
    }

    /**
     * Null when the launch intent lacks the extra; otherwise copied from it in onCreate and
     * forwarded unchanged to LoginActivity.
     */
    private var showLoginScreen: Boolean? = null
    private var logout: Boolean? = null
    // Set once the login screen is launched: its result (handleActivityResult), not onStart's recheck, routes on.
    private var awaitingLogin = false

    /**
     * Assigned in onCreate, which runs before onStart, the earliest point routing can begin, so
     * routeToNextScreen always sees it initialised.
     */
    private lateinit var accountManager: AccountManager
    private lateinit var socialAccountPrefs: SharedPreferences

    /**
     * Non-null only between onStart and onStop; a fresh observer is created on each start.
     */
    private var contentObserver: ContentObserver? = null

    private fun handleSettingsResult(S: UpdateResult) { this.handleActivityResult(S.resultCode, S.data) }

    /**
     * Runs once, 500 ms after checkLaunchState found no Analytics instance: it routes if the
     * instance is ready by then, and otherwise finishes instead of retrying.
     */
    private fun continueLaunch() {
        if (isFinishing || awaitingLogin) { return }
        if (Analytics.getInstance(this)!!.isReady) { routeToNextScreen() } else { this.finish() }
    }

    private fun openSidebar() {
        SidebarActivity.createNavigationHelper(this).start()
    }

    /**
     * Called from onStart and from every upgrade-status change. An existing but not-ready
     * Analytics instance does nothing and waits for the next change notification, while a missing
     * instance schedules one continueLaunch on the main handler.
     */
    private fun checkLaunchState() {
        if (isFinishing || awaitingLogin) { return }
        val analytics = Analytics.getInstance(this)
        when {
            analytics != null -> {
                if (analytics.isReady) { routeToNextScreen() }
            }
            else -> Handlers.main().postDelayed({ continueLaunch() }, 500)
        }
    }

    private fun createPermissionHelper(): PermissionHelper {
        return PermissionHelper(this@StartupActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash helper is installed before super.onCreate, and the keep condition set below
        // returns true on every check.
        val splash = SplashScreenCompat.install(this)
        super.onCreate(savedInstanceState)
        splash.setKeepCondition { true }
        this.accountManager = AccountManager.getInstance(this)
        // Mode 0 is Context.MODE_PRIVATE.
        this.socialAccountPrefs = this.getSharedPreferences("SOCIAL_ACCOUNT_PREFERENCES", 0)
        val extras = this.intent.extras
        // Each flag is set only when its key is present, so a missing key leaves the field null
        // rather than false.
        extras?.let {
            if (it.containsKey("logout")) { this.logout = it.getBoolean("logout") }
            if (it.containsKey("showLoginScreen")) { this.showLoginScreen = it.getBoolean("showLoginScreen") }
            Unit
        }

        // Phones are locked to portrait (orientation value 1); tablets keep the default.
        if (!Utilities.isTabletContext(this)) { this.requestedOrientation = 1 }
        if ("android.intent.action.VIEW" == this.intent.action) {
            val data = this.intent.data
            val path = data?.path
            // A VIEW link whose path contains "/a/" starts a password reset with its last segment;
            // for example, path /reset/a/abc123 passes abc123. Routing is not changed here.
            path?.takeIf { it.contains("/a/") }?.let {
                this.accountManager.startResetPassword(data?.lastPathSegment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Rechecks launch state on the main thread whenever the upgrade-status URI, or any URI
        // below it (notifyForDescendants is true), changes.
        this.contentObserver = object: ContentObserver(Handlers.main()) {
            override fun onChange(selfChange: Boolean, uri: Uri?) { checkLaunchState() }
        }
        this.contentResolver.registerContentObserver(
            ProviderContract.UpgradeStatusContract.CONTENT_URI,
            true,
            this.contentObserver!!
        )
        // Checks immediately as well, since the status may already be ready before any change is
        // reported.
        this.checkLaunchState()
    }

    override fun onStop() {
        super.onStop()
        // Unregistering on stop means no route is attempted while the activity is stopped, and the
        // next onStart does not register a second observer.
        this.contentObserver?.let {
            this.contentResolver.unregisterContentObserver(it)
            this.contentObserver = null
        }
    }

    /**
     * Branches are tested in a fixed order and the first match wins; every branch finishes this
     * activity except the login one, which leaves it waiting for the login result.
     */
    private fun routeToNextScreen() {
        // False when the extras bundle is missing or lacks the key.
        val AccountWasDeleted = this.intent.extras?.getBoolean("accountWasDeleted") ?: false
        TipPreferences(this).setRestoreContentTipShownInCurrentSession(false)
        val isLoggedIn = this.accountManager.isLoggedIn()
        if (isLoggedIn || this.accountManager.isSkippedLogin()) {
            // Onboarding is checked first, for logged-in or skipped-login users on phones only, so
            // it takes priority over notifications and history launches.
            if (!Utilities.isTabletContext(this) && AppPreferences.getInstance(this).isShowOnboarding()) {
                val onboarding = Intent(this, OnboardingActivity::class.java).apply {
                    this.putExtra("accountWasDeleted", AccountWasDeleted)
                }
                this.startActivity(onboarding)
                this.finish()
                return
            }
        }
        // Notification extras outrank history and plain launches, but only for logged-in users.
        if (isLoggedIn && FirebaseCloudMessagingService.hasNotificationExtras(this.intent)) {
            FirebaseCloudMessagingService.handleNotificationIntent(this, this.intent)
            this.finish()
        } else {
            // 1048576 is Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, set when the app is reopened
            // from the recent-apps list.
            if (isLoggedIn && 1048576 == (this.intent.flags and 1048576)) {
                Logger.info("StartupActivity", "Application launched from history, opening sidebar activity")
                this.openHomeScreen()
                this.finish()
            } else {
                // Reached only when the user is neither logged in nor has skipped login.
                if (!isLoggedIn && !(this.accountManager.isSkippedLogin())) {
                    // 4194304 is Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT; auto-login is tried only
                    // when that flag is absent.
                    val flags = this.intent.flags and 4194304
                    if (PlatformSettings.create().isAutoRenew() && flags != 4194304) {
                        // Also skipped while a login is already in progress, or when neither
                        // backup package reports an accepted boot state; in those cases the code
                        // falls through to the login screen.
                        if (!this.accountManager.isLoginInProgress() && this.isAutoLoginAllowed()) {
                            Logger.info("StartupActivity", "Start Auto login")
                            this.accountManager.enableAutoLogin()
                            this.accountManager.logOut()
                            this.openHomeScreen()
                            this.finish()
                            return
                        }
                    }
                    Logger.info("StartupActivity", "Application launched, redirecting to login screen")
                    val login = Intent(this, LoginActivity::class.java).apply {
                        this.putExtra("showLoginScreen", showLoginScreen)
                        this.putExtra("redirectedFromStartup", true)
                        this.putExtra("accountWasDeleted", AccountWasDeleted)
                    }
                    // Set before launching; the launch does not finish this activity, so a later
                    // onStart or observer call would otherwise route again.
                    this.awaitingLogin = true
                    this.resultLauncher.launch(login)
                    return
                }
                // From here the user is logged in or has skipped login.
                if (this.intent.getBooleanExtra("showNoPermissionIfNeeded", false)) {
                    Logger.info("StartupActivity", "Application launched, showing permissions denied dialog if needed.")
                    this.showPermissionDenied()
                    this.finish()
                } else {
                    // Brought-to-front launches finish without starting anything, leaving the
                    // task's existing activities in place.
                    if (4194304 == (this.intent.flags and 4194304)) {
                        Logger.info("StartupActivity", "Application launched, restoring previous activity")
                        this.finish()
                    } else {
                        if ("android.intent.action.VIEW" == this.intent.action && this.intent.data != null) {
                            val data = this.intent.data
                            // Only the exact external image or video collection URI selects a
                            // section message; any other VIEW data, including the password-reset
                            // links handled in onCreate, opens the home screen.
                            if (data == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
                                App.sendMessage(this, R.id.message_open_photos, null)
                            } else if (data == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
                                App.sendMessage(this, R.id.message_open_videos, null)
                            } else {
                                this.openHomeScreen()
                            }
                            this.finish()
                        } else {
                            Logger.info("StartupActivity", "Application launched, opening sidebar activity")
                            this.openHomeScreen()
                            this.finish()
                        }
                    }
                }
            }
        }
    }

    private fun handleActivityResult(resultCode: Int, data: Intent?) {
        // Only -1 (RESULT_OK) routes on; any other result just finishes this activity.
        if (resultCode == -1) {
            if (data != null) {
                // Extras are tested in order and the first true one wins; for example, data with
                // both setup_upload and auto_upload true takes the setup_upload branch and never
                // sets the auto-upload preference.
                if (data.getBooleanExtra("choose_upload", false)) {
                    App.navigateWithMessages(this, SectionRoutes.AccountRoutes.accountFeedbackRoute(),
                        SidebarActivity::class.java)
                } else if (data.getBooleanExtra("setup_upload", false)) {
                    // setup_upload opens the device folder section on tablets and the account
                    // feedback section on phones.
                    App.navigateWithMessages(this, if (Utilities.isTabletContext(this)) SectionRoutes.DeviceFolderRoutes.deviceFolderSectionRoute()
                    else SectionRoutes.AccountRoutes.accountFeedbackRoute(),
                        SidebarActivity::class.java)
                } else if (data.getBooleanExtra("auto_upload", false)) {
                    AppPreferences.getInstance(this).setSetupAutoUploads(true)
                    App.navigateWithMessages(this, SectionRoutes.AccountRoutes.accountUploadsRoute(),
                        SidebarActivity::class.java)
                } else {
                    SidebarActivity.createNavigationHelper(this).start()
                }
            } else {
                // A RESULT_OK without data opens the sidebar with no extra routing.
                this.openSidebar()
            }
            this.finish()
        } else {
            this.finish()
        }
    }

    private fun isAutoLoginAllowed(): Boolean {
        // The second package is consulted only when the first does not report an accepted state; a
        // package that is not installed counts as not allowed.
        var isAllowed = false
        isAllowed = this.isBootStateOk("com.micromaxinfo.backuprestore")
        if (!isAllowed) { isAllowed = this.isBootStateOk("com.yu.backuprestore") }
        return isAllowed
    }

    // Reads the boot_state value from the backup app's shared preferences.
    private fun isBootStateOk(s: String): Boolean {
        // Matches are exact and case-sensitive; an absent boot_state key yields null, which
        // matches none of these.
        val OK_STATES = arrayOf("1", "2", "cloud_enabled")
        Logger.info("StartupActivity", "checking package %s for boot_state prefs", s)
        return try {
            // Throws NameNotFoundException when the package is not installed, which is caught
            // below; any other exception propagates to routeToNextScreen.
            val context = this.createPackageContext(s, 0)
            val sharedPreferences = context.getSharedPreferences(
                "com.micromaxinfo.backuprestore.autobackup_value",
                Context.MODE_WORLD_READABLE
            )
            Logger.info("StartupActivity", "package %s prefs content: %s", s, Logger.describe(sharedPreferences.all))
            val string = sharedPreferences.getString("boot_state", null)
            val isOk = OK_STATES.any { it == string }
            if (isOk) {
                Logger.info("StartupActivity", "boot state is ok, perform auto login")
            }
            isOk
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.info("StartupActivity", "package not installed: %s", s)
            false
        }
    }

    private fun openHomeScreen() {
        val extras = this.intent.extras
        // Defaults to false when the extras or the key are missing.
        val AccountWasDeleted = ((extras?.getBoolean("accountWasDeleted")) ?: false)
        Logger.info("StartupActivity", "Application launched, redirecting to home screen")
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing sidebar instance in the task and removes the
        // activities above it.
        SidebarActivity.createNavigationHelper(this).withFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            .withExtra("redirectedFromStartup", true)
            .withExtra("accountWasDeleted", AccountWasDeleted).start()
    }

    private fun showPermissionDenied() {
        // The permission request is issued before the sidebar opens; the caller finishes this
        // activity right after.
        this.createPermissionHelper().request(true)
        SidebarActivity.createNavigationHelper(this)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            .start()
    }

    companion object {
        /**
         * Restarts the app in a clean task: NEW_TASK with CLEAR_TASK removes every existing
         * activity in the task before this one starts, and NEW_TASK also permits a non-activity
         * context. The logout and showLoginScreen extras are read back in onCreate, and
         * accountWasDeleted in routeToNextScreen and openHomeScreen.
         */
        @JvmStatic
        fun start(context: Context, logout: Boolean, showLoginScreen: Boolean,
                  accountWasDeleted: Boolean = false) {
            val startIntent = this.getStartIntent(context)
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_NO_ANIMATION).or(
                Intent.FLAG_ACTIVITY_CLEAR_TASK))
            startIntent.putExtra("logout", logout)
            startIntent.putExtra("showLoginScreen", showLoginScreen)
            startIntent.putExtra("accountWasDeleted", accountWasDeleted)
            context.startActivity(startIntent)
        }

        /**
         * Returns a bare explicit intent with no flags or extras; start() adds both.
         */
        @JvmStatic
        fun getStartIntent(context: Context): Intent {
            return Intent(context, StartupActivity::class.java)
        }
    }

}
