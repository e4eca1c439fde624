/*
 * Stores onboarding tip state in the SharedPreferences file TipPrefs. It holds show flags,
 * first-time flags, display counters and last-shown timestamps. Each getter supplies its own
 * default, used until a value is written. Most show flags default to true, so a tip stays active
 * until its setter stores false. Every write goes through apply, which updates the in-memory
 * values at once and saves to disk in the background without reporting failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class TipPreferences {
    public final SharedPreferences prefs;

    public TipPreferences(Context context) {
        // Every instance opened with the same file name and MODE_PRIVATE reads and writes the same
        // stored values.
        prefs = context.getSharedPreferences("TipPrefs", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        // Defaults to true, so tips are enabled until set otherwise.
        return prefs.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isForceDisabled() {
        // Defaults to false and is independent of the enabled key.
        return prefs.getBoolean("forceDisabled", false);
    }

    public void setForceDisabled(boolean forceDisabled) {
        prefs.edit().putBoolean("forceDisabled", forceDisabled).apply();
    }

    // First-time tips

    public boolean isShowDrive() {
        // Like the other show flags below, this defaults to true and reads false only after its
        // setter stores false.
        return prefs.getBoolean("showDrive", true);
    }

    public void setShowDrive(boolean showDrive) {
        prefs.edit().putBoolean("showDrive", showDrive).apply();
    }

    public boolean isShowDriveMultiSelect() {
        return prefs.getBoolean("showDriveMultiSelect", true);
    }

    public void setShowDriveMultiSelect(boolean showDriveMultiSelect) {
        prefs.edit().putBoolean("showDriveMultiSelect", showDriveMultiSelect).apply();
    }

    public boolean isShowDriveChat() {
        return prefs.getBoolean("showDriveChat", true);
    }

    public void setShowDriveChat(boolean showDriveChat) {
        prefs.edit().putBoolean("showDriveChat", showDriveChat).apply();
    }

    public boolean isShowHome() {
        return prefs.getBoolean("showHome", true);
    }

    public void setShowHome(boolean showHome) {
        prefs.edit().putBoolean("showHome", showHome).apply();
    }

    public boolean isShowHomeMultiselect() {
        return prefs.getBoolean("showHomeMultiselect", true);
    }

    public void setShowHomeMultiselect(boolean showHomeMultiselect) {
        prefs.edit().putBoolean("showHomeMultiselect", showHomeMultiselect).apply();
    }

    public boolean isShowHomeUpload() {
        return prefs.getBoolean("showHomeUpload", true);
    }

    public void setShowHomeUpload(boolean showHomeUpload) {
        prefs.edit().putBoolean("showHomeUpload", showHomeUpload).apply();
    }

    public boolean isShowCollection() {
        return prefs.getBoolean("showCollection", true);
    }

    public void setShowCollection(boolean showCollection) {
        prefs.edit().putBoolean("showCollection", showCollection).apply();
    }

    public boolean isShowThreeColumnsDialog() {
        // Unlike most show flags, this defaults to false, so the dialog stays off until set to
        // true.
        return prefs.getBoolean("showThreeColumnsDialog", false);
    }

    public void setShowThreeColumnsDialog(boolean showThreeColumnsDialog) {
        prefs.edit().putBoolean("showThreeColumnsDialog", showThreeColumnsDialog).apply();
    }

    public boolean isShowArrangeContent() {
        return prefs.getBoolean("showArrangeContent", true);
    }

    public void setShowArrangeContent(boolean showArrangeContent) {
        prefs.edit().putBoolean("showArrangeContent", showArrangeContent).apply();
    }

    public boolean isShowCameraDialog() {
        return prefs.getBoolean("showCameraDialog", true);
    }

    public void setShowCameraDialog(boolean showCameraDialog) {
        prefs.edit().putBoolean("showCameraDialog", showCameraDialog).apply();
    }

    public boolean isShowCropHint() {
        return prefs.getBoolean("showCropHint", true);
    }

    public void setShowCropHint(boolean showCropHint) {
        prefs.edit().putBoolean("showCropHint", showCropHint).apply();
    }

    public boolean isShowUndoHint() {
        return prefs.getBoolean("showUndoHint", true);
    }

    public void setShowUndoHint(boolean showUndoHint) {
        prefs.edit().putBoolean("showUndoHint", showUndoHint).apply();
    }

    public boolean isShowRedoHint() {
        return prefs.getBoolean("showRedoHint", true);
    }

    public void setShowRedoHint(boolean showRedoHint) {
        prefs.edit().putBoolean("showRedoHint", showRedoHint).apply();
    }

    public boolean isShowFirstCollectionCreation() {
        return prefs.getBoolean("showFirstCollectionCreation", true);
    }

    public void setShowFirstCollectionCreation(boolean showFirstCollectionCreation) {
        prefs.edit().putBoolean("showFirstCollectionCreation", showFirstCollectionCreation).apply();
    }

    public boolean isShowFirstDriveCreation() {
        return prefs.getBoolean("showFirstDriveCreation", true);
    }

    public void setShowFirstDriveCreation(boolean showFirstDriveCreation) {
        prefs.edit().putBoolean("showFirstDriveCreation", showFirstDriveCreation).apply();
    }

    public boolean isShowRearrangeSectionsHint() {
        return prefs.getBoolean("showRearrangeSectionsHint", true);
    }

    public void setShowRearrangeSectionsHint(boolean showRearrangeSectionsHint) {
        prefs.edit().putBoolean("showRearrangeSectionsHint", showRearrangeSectionsHint).apply();
    }

    public boolean isShowUploadSettings() {
        return prefs.getBoolean("showUploadSettings", true);
    }

    public void setShowUploadSettings(boolean showUploadSettings) {
        prefs.edit().putBoolean("showUploadSettings", showUploadSettings).apply();
    }

    public boolean isShowWelcome() {
        return prefs.getBoolean("showWelcome", true);
    }

    public void setShowWelcome(boolean showWelcome) {
        prefs.edit().putBoolean("showWelcome", showWelcome).apply();
    }

    public boolean isShowMiDriveHint() {
        return prefs.getBoolean("showMiDriveHint", true);
    }

    public void setShowMiDriveHint(boolean showMiDriveHint) {
        prefs.edit().putBoolean("showMiDriveHint", showMiDriveHint).apply();
    }

    public boolean isShowFramesTip() {
        // With no stored value, the default is true only when the version name starts with the
        // prefix given here. A stored value overrides it on any version.
        return prefs.getBoolean("showFramesTip", Version.getVersionName().startsWith("1.14"));
    }

    public void setShowFramesTip(boolean showFramesTip) {
        prefs.edit().putBoolean("showFramesTip", showFramesTip).apply();
    }

    public boolean isCompletedMiDriveFlow() {
        // Defaults to false until the flow is recorded as completed.
        return prefs.getBoolean("completedMiDriveFlow", false);
    }

    public void setCompletedMiDriveFlow(boolean completedMiDriveFlow) {
        prefs.edit().putBoolean("completedMiDriveFlow", completedMiDriveFlow).apply();
    }

    public int getShowLiveWallpaperWidgetCount() {
        // The key name differs from the method name. Changing the key would lose counts already
        // stored.
        return prefs.getInt("showLiveWallpaperWidgetKey", 0);
    }

    public void incrementShowLiveWallpaperWidgetCount() {
        // Reads the current count, which is 0 when unset, and stores it plus one. For example, 2
        // becomes 3.
        prefs.edit().putInt("showLiveWallpaperWidgetKey", getShowLiveWallpaperWidgetCount() + 1).apply();
    }

    public long getShownLiveWallpaperWidgetLastTimestamp() {
        // Returns 0 when no timestamp has been stored yet.
        return prefs.getLong("shownLiveWallpaperWidgetLastTimestampKey", 0);
    }

    public void setShownLiveWallpaperWidgetLastTimestamp(long timestamp) {
        prefs.edit().putLong("shownLiveWallpaperWidgetLastTimestampKey", timestamp).apply();
    }

    public int getShowSignInWidgetCount() {
        // Stored under showSignInWidgetKey and defaults to 0.
        return prefs.getInt("showSignInWidgetKey", 0);
    }

    public void incrementShowSignInWidgetCount() {
        prefs.edit().putInt("showSignInWidgetKey", getShowSignInWidgetCount() + 1).apply();
    }

    public long getShownSignInWidgetLastTimestamp() {
        return prefs.getLong("shownSignInWidgetLastTimestampKey", 0);
    }

    public void setShownSignInWidgetLastTimestamp(long timestamp) {
        prefs.edit().putLong("shownSignInWidgetLastTimestampKey", timestamp).apply();
    }

    public int getOpenFromPreviewCounter() {
        // Stored under openFromPreviewShownKey, despite the method name.
        return prefs.getInt("openFromPreviewShownKey", 0);
    }

    public void incrementOpenFromPreviewCounter() {
        prefs.edit().putInt("openFromPreviewShownKey", getOpenFromPreviewCounter() + 1).apply();
    }

    public void resetOpenFromPreviewCounter() {
        // Writes 0 instead of removing the key, so afterwards isEmpty returns false.
        prefs.edit().putInt("openFromPreviewShownKey", 0).apply();
    }

    public int getRestoreContentTipCounter() {
        return prefs.getInt("restoreContentTipShownCounter", 0);
    }

    public void incrementRestoreContentTipCounter() {
        prefs.edit().putInt("restoreContentTipShownCounter", getRestoreContentTipCounter() + 1).apply();
    }

    public boolean isRestoreContentTipShownInCurrentSession() {
        // Kept in the same persistent file as everything else, so it survives until set back to
        // false or cleared.
        return prefs.getBoolean("restoreContentTipShownInCurrentSession", false);
    }

    public void setRestoreContentTipShownInCurrentSession(boolean restoreContentTipShownInCurrentSession) {
        prefs.edit().putBoolean("restoreContentTipShownInCurrentSession", restoreContentTipShownInCurrentSession).apply();
    }

    public int getImageEditorUndoTipCounter() {
        return prefs.getInt("imageEditorUndoTipShownCounter", 0);
    }

    public void incrementImageEditorUndoTipCounter() {
        // Same read-then-store-plus-one pattern as the other counters.
        prefs.edit().putInt("imageEditorUndoTipShownCounter", getImageEditorUndoTipCounter() + 1).apply();
    }

    public void resetImageEditorUndoTipCounter() {
        prefs.edit().putInt("imageEditorUndoTipShownCounter", 0).apply();
    }

    public boolean isHomeMultiselectIsFirstTime() {
        // Defaults to true until set to false.
        return prefs.getBoolean("homeMultiselectIsFirstTime", true);
    }

    public void setHomeMultiselectIsFirstTime(boolean isFirstTime) {
        prefs.edit().putBoolean("homeMultiselectIsFirstTime", isFirstTime).apply();
    }

    public void setDriveChatTipIsFirstTime(boolean isFirstTime) {
        prefs.edit().putBoolean("driveChatTipIsFirstTime", isFirstTime).apply();
    }

    public boolean isHomeUploadIsFirstTime() {
        return prefs.getBoolean("homeUploadIsFirstTime", true);
    }

    public void setHomeUploadIsFirstTime(boolean isFirstTime) {
        prefs.edit().putBoolean("homeUploadIsFirstTime", isFirstTime).apply();
    }

    public boolean isNavigationBarBounce() {
        // Defaults to true until disabled.
        return prefs.getBoolean("navigationBarBounce", true);
    }

    public void setNavigationBarBounce(boolean enabled) {
        prefs.edit().putBoolean("navigationBarBounce", enabled).apply();
    }

    public boolean isHighlightCameraShortcut() {
        // Defaults to false.
        return prefs.getBoolean("highlightCameraShortcut", false);
    }

    public void setHighlightCameraShortcut(boolean isHighlighted) {
        prefs.edit().putBoolean("highlightCameraShortcut", isHighlighted).apply();
    }

    /** Nothing was stored yet (or everything was cleared). */
    public boolean isEmpty() {
        // Any stored key makes this false, including a setter or reset that writes a default value
        // such as false or 0.
        return prefs.getAll().isEmpty();
    }

    public void clearAll() {
        // Removes every key, so each getter returns its default again: show flags mostly true,
        // counters 0 and timestamps 0.
        prefs.edit().clear().apply();
    }
}
