/*
 * Shows and edits the automatic media upload settings. Loaded settings arrive through
 * onSettingsLoaded, applySettings copies them into the switches and radio buttons, and
 * saveSettings writes the widget states back when the screen pauses. The ModelHolder in settings
 * holds the last published UploadPreferences, which applySettings, hasChanges, notifyUploadChanges
 * and saveSettings all read as the baseline. The view fields must be bound in onViewCreated before
 * the loader started in onActivityCreated delivers data, because applySettings and saveSettings
 * dereference them with !!. The settings layout stays hidden until data has loaded and media read
 * permission is granted.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import com.brirotix.app.AppActivity
import com.brirotix.orbic.R
import com.brirotix.ui.components.Switch
import com.brirotix.ui.components.TextView
import com.brirotix.ui.sidebar.SectionRoutes
import com.brirotix.ui.sidebar.SidebarActivity

class AutoUploadSettingsFragment : BaseFragment5(), UploadSettingsLoader.LoaderHost {
    private var settingsLayout: View? = null
    private var mainLayout: View? = null
    private var autoUploadEnabledSwitch: Switch? = null
    private var wifiOnlySwitch: Switch? = null
    private var whileRoamingSwitch: Switch? = null
    private var photosRadio: RadioButton? = null
    private var videosRadio: RadioButton? = null
    private var photosAndVideosRadio: RadioButton? = null
    private var notifyUploadSwitch: Switch? = null
    private var manageFoldersLayout: View? = null
    private var manageFoldersText: TextView? = null
    private var allUploadsRadio: RadioButton? = null
    private var cameraRadio: RadioButton? = null
    private var foldersRadio: RadioButton? = null
    /**
     * Copied from the loaded preferences in applySettings and cleared once the folder picker
     * dialog has been shown, so the dialog appears at most once per load.
     */
    private var showSetupDialog = false

    private lateinit var appPrefs: AppPreferences
    /**
     * Written to the saved instance state and compared against the stored folder set in
     * hasChanges; applySettings replaces it with the stored set.
     */
    private var selectedFolders = HashSet<Long>()

    private var settings: ModelHolder? = null
    /**
     * Keeps onSettingsLoaded from calling applySettings again; it is restored from saved state, so
     * after recreation the stored values do not overwrite the widgets.
     */
    private var dataLoaded = false

    /**
     * Wraps a callback that calls close() only while isActive is true; notifyListenersStart hands
     * it to getDataSource().
     */
    private val customLayout: ZoomConfig = ZoomConfig({ if (isActive) close() }, true)

    public override fun notifyListenersStart() {
        super.notifyListenersStart()
        val permissionsMissing = getPlaceholderType() != 0
        // Any nonzero placeholder type counts as missing permission, so the layout shows only when
        // both conditions allow it.
        settingsLayout!!.setVisibility(if (!dataLoaded || permissionsMissing) View.GONE else View.VISIBLE)
        updateFoldersCounter()
        getDataSource().setCustomLayout(customLayout)
    }

    /**
     * Returns 2048 when media read permission is missing and 0 otherwise; callers only test for
     * nonzero.
     */
    override fun getPlaceholderType(): Int {
        return if (!StoragePermissions.hasMediaReadPermission(context)) {
            2048
        } else 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.upload_settings_auto, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Persists edits whenever the screen leaves the foreground; saveSettings returns early
        // when nothing differs from the stored values.
        saveSettings()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selectedFolders", selectedFolders)
        // Only a true value is written, and the reader defaults to false when the key is absent.
        if (dataLoaded) {
            outState.putBoolean("dataLoaded", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appPrefs = AppPreferences.getInstance(requireContext())

        settingsLayout = view.findViewById(R.id.upload_settings_layout)
        mainLayout = view.findViewById(R.id.auto_upload_main_layout)
        autoUploadEnabledSwitch = view.findViewById(R.id.auto_upload_enabled)
        wifiOnlySwitch = view.findViewById(R.id.upload_wifi_only)
        whileRoamingSwitch = view.findViewById(R.id.upload_while_roaming)
        photosRadio = view.findViewById(R.id.upload_photos)
        videosRadio = view.findViewById(R.id.upload_videos)
        photosAndVideosRadio = view.findViewById(R.id.upload_photos_and_videos)
        notifyUploadSwitch = view.findViewById(R.id.notify_upload)
        manageFoldersText = view.findViewById(R.id.manage_folders_text)

        dataLoaded = (savedInstanceState != null && savedInstanceState.getBoolean("dataLoaded", false))
        if (savedInstanceState != null) {
            selectedFolders = savedInstanceState.getSerializable("selectedFolders") as HashSet<Long>
        }

        manageFoldersLayout = view.findViewById(R.id.manage_folders_layout)
        manageFoldersLayout?.setOnClickListener(::onManageFoldersClick)
        // The manage folders row starts disabled and dimmed; onFoldersRadioChecked enables it once
        // the folders radio is checked.
        manageFoldersLayout?.setEnabled(false)
        manageFoldersLayout?.setClickable(false)
        manageFoldersLayout?.setAlpha(0.5f)

        allUploadsRadio = view.findViewById(R.id.auto_uploads_radio_button_all)
        cameraRadio = view.findViewById(R.id.auto_uploads_radio_button_camera)
        foldersRadio = view.findViewById(R.id.auto_uploads_radio_button_folders)
        // The folders radio gets its own listener instead of onOptionChecked because it also
        // toggles the manage folders row.
        foldersRadio?.setOnCheckedChangeListener(::onFoldersRadioChecked)

        // Refresh on option check/uncheck
        for (input in arrayOf<CompoundButton?>(wifiOnlySwitch, whileRoamingSwitch, photosRadio, videosRadio, photosAndVideosRadio, notifyUploadSwitch, allUploadsRadio, cameraRadio)) {
            // Every listed button must exist in the layout, otherwise the !! throws.
            input!!.setOnCheckedChangeListener(::onOptionChecked)
        }

        // Enable/disable upload related views
        autoUploadEnabledSwitch?.setOnCheckedChangeListener(::onUploadEnabledChanged)
        val prefs: AppPreferences = AppPreferences.getInstance(requireContext())
        // The startup permission check runs only once, guarded by a persisted flag that is set
        // once the check has started (the check itself skips when the flag is set).
        if (!prefs.isStartupPermissionsRequested) {
            (requireActivity() as AppActivity).startPermissionCheck()
            prefs.markStartupPermissionsRequested()
        }
    }

    override fun onCommand7() {
        super.onCommand7()
        // The dialog is only offered once media read permission is held; showSetupDialogIfNeeded
        // checks the permission again itself.
        if (StoragePermissions.hasMediaReadPermission(context)) {
            showSetupDialogIfNeeded()
        }
    }

    // UploadSettingsLoader.LoaderHost
    override fun onSettingsLoaded(data: ModelHolder) {
        // The holder is always replaced, but the widgets are filled only on the first delivery.
        this.settings = data
        if (!dataLoaded) {
            dataLoaded = true
            applySettings()
        }
        // A one-shot flag: it is cleared first, then auto upload is switched on. The explicit
        // dialog call covers the case where the switch was already checked and its listener does
        // not fire.
        if (appPrefs.isSetupAutoUploads) {
            appPrefs.setSetupAutoUploads(false)
            autoUploadEnabledSwitch?.setChecked(true)
            showSetupDialogIfNeeded()
        }

        invalidate()
    }

    /**
     * Apply all settings to the UI
     */
    fun applySettings() {
        // Returns silently when no data has arrived yet.
        val settings: ModelHolder = settings ?: return
        val prefs: UploadPreferences = settings.uploadPrefs
        showSetupDialog = prefs.isShowSetupDialog
        wifiOnlySwitch!!.setChecked(prefs.isWifiOnly)
        whileRoamingSwitch!!.setChecked(prefs.isWhileRoaming)
        // Two flags map onto three radios: both set checks photos-and-videos, exactly one set
        // checks its radio, and neither set checks none. For example, isPhotos=true with
        // isVideos=false checks only photosRadio.
        photosRadio!!.setChecked(prefs.isPhotos && !prefs.isVideos)
        videosRadio!!.setChecked(prefs.isVideos && !prefs.isPhotos)
        photosAndVideosRadio!!.setChecked(prefs.isVideos && prefs.isPhotos)
        notifyUploadSwitch!!.setChecked(prefs.isNotifyBeforeStart)
        autoUploadEnabledSwitch!!.setChecked(prefs.isAutoUploadEnabled)
        // The all-uploads radio also acts as the default. When the all, camera and
        // selected-folders flags are all false it is still checked.
        allUploadsRadio!!.setChecked(prefs.isUploadAllFolders || (!prefs.isUploadCamera && !prefs.isUploadSelectedFolders))
        cameraRadio!!.setChecked(prefs.isUploadCamera)
        foldersRadio!!.setChecked(prefs.isUploadSelectedFolders)
        selectedFolders = prefs.getSelectedFolders()
    }

    /**
     * Save current settings to preferences
     */
    fun saveSettings() {
        // Skips analytics and publishing when the widgets match the stored values.
        if (!hasChanges()) {
            return
        }
        val settings: ModelHolder = settings ?: return
        val prefs: UploadPreferences = settings.uploadPrefs

        // Track settings change
        notifyUploadChanges(prefs)

        // This reverses the mapping in applySettings: the photos-and-videos radio sets both flags,
        // so checking it yields photos=true and videos=true.
        val updated: UploadPreferences = prefs.setWifiOnly(wifiOnlySwitch!!.isChecked)
                .setWhileRoaming(whileRoamingSwitch!!.isChecked)
                .setPhotos(photosRadio!!.isChecked || photosAndVideosRadio!!.isChecked)
                .setVideos(videosRadio!!.isChecked || photosAndVideosRadio!!.isChecked)
                .setNotifyBeforeStart(notifyUploadSwitch!!.isChecked)
                .setAutoUploadEnabled(autoUploadEnabledSwitch!!.isChecked)
                .setUploadAllFolders(allUploadsRadio!!.isChecked)
                .setUploadCamera(cameraRadio!!.isChecked)
                .setUploadSelectedFolders(foldersRadio!!.isChecked)

        // The update is built and published while prefs still holds the old values, so
        // setGlobalUploadSwitchedOn is true only for an off-to-on change of the auto upload
        // switch.
        UploadPrefs()
                .setUploadPrefsJson(updated.toJson())
                .setGlobalUploadSwitchedOn(autoUploadEnabledSwitch!!.isChecked && !prefs.isAutoUploadEnabled)
                .also {
                    // Only when auto upload is on, and only for a radio newly selected relative to
                    // the old values; the else-if sets at most one of the two flags.
                    if (autoUploadEnabledSwitch!!.isChecked) {
                        if (allUploadsRadio!!.isChecked && !prefs.isUploadAllFolders) {
                            it.setUploadAll(true)
                        } else if (cameraRadio!!.isChecked && !prefs.isUploadCamera) {
                            it.setUploadCamera(true)
                        }
                    }
                }
                .publishUpdate(requireContext())

        // The baseline is replaced after publishing so the next hasChanges compares against what
        // was just written.
        settings.uploadPrefs = updated
    }

    /**
     * Check if the current settings are different from the saved settings
     */
    private fun hasChanges(): Boolean {
        // Returns false before data has loaded, so saveSettings does nothing in that state.
        val settings: ModelHolder = settings ?: return false
        val prefs: UploadPreferences = settings.uploadPrefs ?: return false
        // Uses the same media mapping as applySettings. The all-uploads radio is compared directly
        // with isUploadAllFolders, so when all three scope flags are false the defaulted radio
        // counts as a change.
        return (wifiOnlySwitch!!.isChecked != prefs.isWifiOnly
                || whileRoamingSwitch!!.isChecked != prefs.isWhileRoaming
                || photosRadio!!.isChecked != (prefs.isPhotos && !prefs.isVideos)
                || videosRadio!!.isChecked != (prefs.isVideos && !prefs.isPhotos)
                || photosAndVideosRadio!!.isChecked != (prefs.isVideos && prefs.isPhotos)
                || notifyUploadSwitch!!.isChecked != prefs.isNotifyBeforeStart
                || autoUploadEnabledSwitch!!.isChecked != prefs.isAutoUploadEnabled
                || allUploadsRadio!!.isChecked != prefs.isUploadAllFolders
                || cameraRadio!!.isChecked != prefs.isUploadCamera
                || foldersRadio!!.isChecked != prefs.isUploadSelectedFolders
                || selectedFolders != prefs.getSelectedFolders())
    }

    /**
     * Must be called with the old preferences: each branch records a transition by comparing a
     * widget with the stored state. The slideshow call runs on every save that reaches here.
     */
    fun notifyUploadChanges(uploadPrefs: UploadPreferences) {
        WallpaperAnalytics.trackStopSlideshow()
        if (autoUploadEnabledSwitch!!.isChecked && !uploadPrefs.isAutoUploadEnabled) {
            MenuActions.printAction() // track a change from disabled -> enabled
        } else if (!autoUploadEnabledSwitch!!.isChecked && uploadPrefs.isAutoUploadEnabled) {
            MenuActions.shareAction() // track a change from enabled -> disabled
        }
        if (cameraRadio!!.isChecked && !uploadPrefs.isUploadCamera) {
            MenuActions.viewInfoAction() // track a change to camera uploads
        } else if (!cameraRadio!!.isChecked && uploadPrefs.isUploadCamera) {
            MenuActions.openFolderAction() // track a change away from camera uploads
        }
    }

    /**
     * Enable/disable all views in a tree
     */
    fun setViewTreeEnabled(view: View, enabled: Boolean) {
        // Recurses depth-first, so every descendant of a ViewGroup gets the same enabled state.
        view.setEnabled(enabled)
        if (view is ViewGroup) {
            for (i in 0 until view.getChildCount()) {
                val child: View = view.getChildAt(i)!!
                setViewTreeEnabled(child, enabled)
            }
        }
    }

    fun onManageFoldersClick(view: View?) {
        // Ignores clicks while the fragment is not active.
        if (!isActive) {
            return
        }
        val sidebarActivity: SidebarActivity = getSidebarActivity()!!
        sidebarActivity.dismissTip()
        val controller: FragmentSpec
        // Tablets and phones use different device folder routes.
        if (Utilities.isTabletContext(context)) {
            controller = SectionRoutes.DeviceFolderRoutes.deviceFolderSectionRoute()
        } else {
            controller = SectionRoutes.DeviceFolderRoutes.folderSectionRoute()
        }
        removeFromHost(controller)
    }

    fun onUploadEnabledChanged(input: CompoundButton?, checked: Boolean) {
        // Enable/disable upload related views
        if (checked) {
            // Enabling the whole tree also enables the manage folders row, so it is disabled again
            // unless the folders radio is checked.
            setViewTreeEnabled(mainLayout!!, true)
            mainLayout!!.setAlpha(1f)
            if (!foldersRadio!!.isChecked) {
                manageFoldersLayout?.setEnabled(false)
                manageFoldersLayout?.setClickable(false)
                manageFoldersLayout?.setAlpha(0.5f)
            }
            // Switching auto upload on is one of the triggers for the one-time setup dialog.
            showSetupDialogIfNeeded()
        } else {
            setViewTreeEnabled(mainLayout!!, false)
            mainLayout!!.setAlpha(0.5f)
        }

        invalidate()
    }

    fun onFoldersRadioChecked(input: CompoundButton?, checked: Boolean) {
        if (checked) {
            manageFoldersLayout?.setEnabled(true)
            manageFoldersLayout?.setClickable(true)
            manageFoldersLayout?.setAlpha(1f)
        } else {
            manageFoldersLayout?.setEnabled(false)
            manageFoldersLayout?.setClickable(false)
            manageFoldersLayout?.setAlpha(0.5f)
        }
        invalidate()
    }

    /**
     * All other options only request a redraw; their values are read back in saveSettings.
     */
    fun onOptionChecked(input: CompoundButton?, checked: Boolean) {
        invalidate()
    }

    fun showSetupDialogIfNeeded() {
        // The dialog needs the pending flag, media read permission and loaded settings; each
        // missing item returns without clearing the flag.
        if (!showSetupDialog) {
            return
        }

        if (!StoragePermissions.hasMediaReadPermission(context)) {
            return
        }
        val settings: ModelHolder? = settings
        if (settings == null) {
            return
        }

        // Prevent this dialog from appearing on the next round
        showSetupDialog = false

        // Store the flag so the dialog is not shown again (kept here too, as saveSettings writes these prefs)
        settings.uploadPrefs = settings.uploadPrefs.setShowSetupDialog(false)
        UploadPrefs()
                .setUploadPrefsJson(settings.uploadPrefs.toJson())
                .publishUpdate(context)

        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        FolderPickerDialog.show(childFragmentManager)
    }

    fun updateFoldersCounter() {
        // Counts the stored folder set rather than selectedFolders, and is null when no settings
        // have loaded.
        val folderCount: Int? = settings?.uploadPrefs?.getSelectedFolders()?.size
        // With the folders radio checked and three stored folders, the counter string receives 3;
        // otherwise the plain label is shown.
        if (foldersRadio == null || !foldersRadio!!.isChecked || folderCount == null || folderCount <= 0) {
            manageFoldersText?.setText(getString(R.string.auto_upload_manage_folders))
        } else {
            manageFoldersText?.setText(getString(R.string.auto_upload_manage_folders_counter, folderCount))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starting the loader here means results reach onSettingsLoaded after the views have been
        // bound in onViewCreated.
        UploadSettingsLoader.initLoader(this)
    }

    private fun close() {
        // The settings route is removed only when isHostReady() returns false.
        if (!super.isHostReady()) {
            val controller: FragmentSpec = SectionRoutes.sectionRoute(SidebarTab.SETTINGS, Utilities.isTabletContext(requireContext()))
            removeFromHostIfPresent(controller)
        }
    }

    override fun onRouteActivated() {
        super.onRouteActivated()
        // Records a settings view event each time the route is activated.
        EventTracker.observeSettings().track(ScalarSource.create()).run()
        val parent = getParentFragment()
        // A parent of type AccountSettingsFragment2 is asked to refresh its own settings.
        if (parent is AccountSettingsFragment2) {
            parent.refreshSettings()
        }
    }

    companion object
}
