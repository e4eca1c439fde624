/*
 * Static factories for analytics events, each returning the EventBuilder that Events.create gives
 * for a fixed event name. Methods that take a String set it as the event's action as given,
 * without checking it for null or empty values. The two consent pairs fix the action to "y" or
 * "n", and the two in-app update methods attach an int through withValue instead. Callers get the
 * builder back, so any further step, such as sending, is theirs.
 */
package unnamed;

/**
 * Holds no state; every method is static and independent of the others.
 */
public class NotificationEventFactory {

    /**
     * The caller's string becomes the action, so one event name covers many actions, told apart
     * only by that value.
     */
    public static EventBuilder appNotificationCollection(String str) {
        return Events.create("App - Notification - Collection").setAction(str);
    }

    public static EventBuilder settingsWallpaper(String str) {
        return Events.create("Settings - Wallpaper").setAction(str);
    }

    /**
     * Device auto-upload on and off are two separate event names, not one name with an action.
     */
    public static EventBuilder setDeviceAutoUploadOff() {
        return Events.create("Set_device_autoupload_off");
    }

    public static EventBuilder share(String str) {
        return Events.create("Share").setAction(str);
    }

    public static EventBuilder setDeviceAutoUploadOn() {
        return Events.create("Set_device_autoupload_on");
    }

    public static EventBuilder tag(String str) {
        return Events.create("Tag").setAction(str);
    }

    /**
     * Same on/off split as the device events, with its own pair of names for a single folder.
     */
    public static EventBuilder setIndividualFolderAutoUploadOff() {
        return Events.create("Set_indiv_folder_autoupload_off");
    }

    public static EventBuilder freeUpDeviceStorage() {
        return Events.create("Free Up Device Storage");
    }

    public static EventBuilder setIndividualFolderAutoUploadOn() {
        return Events.create("Set_indiv_folder_autoupload_on");
    }

    /**
     * Backup, share and tag take the specific step as their action under one fixed name each.
     */
    public static EventBuilder backup(String str) {
        return Events.create("Backup").setAction(str);
    }

    public static EventBuilder clickCamera(String str) {
        return Events.create("Click - Camera").setAction(str);
    }

    public static EventBuilder clickChangePlan() {
        return Events.create("Click - Change Plan");
    }

    public static EventBuilder clickMaybeFeedbackPopup() {
        return Events.create("Click - Maybe Feedback Popup");
    }

    public static EventBuilder clickSendFeedbackPopup() {
        return Events.create("Click - Send Feedback Popup");
    }

    public static EventBuilder clickThisDay(String str) {
        return Events.create("Click - This Day").setAction(str);
    }

    public static EventBuilder collectionPrefix(String str) {
        return Events.create("Collection ").setAction(str);
    }

    public static EventBuilder collectionItems(String str) {
        return Events.create("Collection - Items").setAction(str);
    }

    public static EventBuilder collectionMain(String str) {
        return Events.create("Collection - Main").setAction(str);
    }

    /**
     * No action and no value: the name alone records the server error.
     */
    public static EventBuilder errorServer() {
        return Events.create("Error - Server");
    }

    public static EventBuilder foldersChangeSync(String str) {
        return Events.create("Folders - Change Sync").setAction(str);
    }

    public static EventBuilder foldersChangeVisibility(String str) {
        return Events.create("Folders - Change Visibility").setAction(str);
    }

    public static EventBuilder foldersManageStorage(String str) {
        return Events.create("Folders - Manage Storage").setAction(str);
    }

    public static EventBuilder homeWidgetSetItUpWallpaper() {
        return Events.create("Home_Widget_Set_It_Up_Wallpaper");
    }

    public static EventBuilder homeWidgetSignIn() {
        return Events.create("Home_Widget_Sign_In");
    }

    public static EventBuilder imageEditorCancelChanges() {
        return Events.create("Image Editor - Cancel Changes");
    }

    /**
     * Frame colour, frame width and swipe undo or redo use short names without the "Image Editor -
     * " prefix that the save and cancel events carry.
     */
    public static EventBuilder clickFrameColor() {
        return Events.create("Click Frame Color");
    }

    public static EventBuilder sliderFrameWidth() {
        return Events.create("Slider Frame Width");
    }

    public static EventBuilder imageEditorSaveChanges() {
        return Events.create("Image Editor - Save Changes");
    }

    public static EventBuilder swipeRedo() {
        return Events.create("Swipe Redo");
    }

    public static EventBuilder swipeUndo() {
        return Events.create("Swipe Undo");
    }

    /**
     * Account events without a parameter record only that the screen or control was used; sign-up
     * and settings take an action instead.
     */
    public static EventBuilder accountCancelPlan() {
        return Events.create("Account - Cancel Plan");
    }

    public static EventBuilder keep() {
        return Events.create("Keep");
    }

    public static EventBuilder accountClickInfoPlan() {
        return Events.create("Account - Click - Info Plan");
    }

    /**
     * Each media operation (delete, download, upload, set-as and others) has its own name and
     * takes the specific step as its action.
     */
    public static EventBuilder mediaDelete(String str) {
        return Events.create("Media - Delete").setAction(str);
    }

    public static EventBuilder accountPrivacyPolicy() {
        return Events.create("Account - Privacy Policy");
    }

    public static EventBuilder mediaDownload(String str) {
        return Events.create("Media - Download").setAction(str);
    }

    public static EventBuilder accountClickTermsConditions() {
        return Events.create("Account - Click - Terms Conditions");
    }

    public static EventBuilder mediaEnableUpload(String str) {
        return Events.create("Media - Enable Upload").setAction(str);
    }

    public static EventBuilder accountSettingsDeleteAccount() {
        return Events.create("Account Settings Delete account");
    }

    public static EventBuilder mediaFavorites(String str) {
        return Events.create("Media - Favorites").setAction(str);
    }

    public static EventBuilder accountLocked() {
        return Events.create("Account - Locked");
    }

    public static EventBuilder mediaGrid(String str) {
        return Events.create("Media - Grid").setAction(str);
    }

    public static EventBuilder accountSettings(String str) {
        return Events.create("Account - Settings").setAction(str);
    }

    public static EventBuilder mediaImport(String str) {
        return Events.create("Media - Import").setAction(str);
    }

    public static EventBuilder accountSignUp(String str) {
        return Events.create("Account - Sign Up").setAction(str);
    }

    public static EventBuilder mediaModify(String str) {
        return Events.create("Media - Modify").setAction(str);
    }

    public static EventBuilder settingsLinkTelcelConsumo() {
        return Events.create("Settings Link Telcel Consumo");
    }

    public static EventBuilder mediaMusic(String str) {
        return Events.create("Media - Music").setAction(str);
    }

    public static EventBuilder accountTelcelGetStatus() {
        return Events.create("Account - Telcel - Get Status");
    }

    public static EventBuilder mediaSetAs(String str) {
        return Events.create("Media - Set As").setAction(str);
    }

    public static EventBuilder adRequest() {
        return Events.create("Ad Request");
    }

    public static EventBuilder mediaUpload(String str) {
        return Events.create("Media - Upload").setAction(str);
    }

    /**
     * Pairs with analyticsConsentAccepted: same name, with action "n" here and "y" there, so
     * declines and accepts differ only in the action.
     */
    public static EventBuilder analyticsConsentDeclined() {
        return Events.create("App - Analytics Consent").setAction("n");
    }

    public static EventBuilder mediaVideo(String str) {
        return Events.create("Media - Video").setAction(str);
    }

    public static EventBuilder analyticsConsentAccepted() {
        return Events.create("App - Analytics Consent").setAction("y");
    }

    public static EventBuilder miDrive(String str) {
        return Events.create("MiDrive").setAction(str);
    }

    public static EventBuilder appBrowse() {
        return Events.create("App - Browse");
    }

    public static EventBuilder miDriveComments(String str) {
        return Events.create("MiDrive - Comments").setAction(str);
    }

    public static EventBuilder appClose() {
        return Events.create("App - Close");
    }

    public static EventBuilder miDriveItems(String str) {
        return Events.create("MiDrive - Items").setAction(str);
    }

    /**
     * Logging in takes an action, while appLogOut below carries none.
     */
    public static EventBuilder appLogIn(String str) {
        return Events.create("App - Log In").setAction(str);
    }

    public static EventBuilder miDriveLayout(String str) {
        return Events.create("MiDrive - Layout").setAction(str);
    }

    public static EventBuilder appLogOut() {
        return Events.create("App - Log Out");
    }

    public static EventBuilder miDriveMain(String str) {
        return Events.create("MiDrive - Main").setAction(str);
    }

    /**
     * Marketing consent follows the analytics consent pattern: one name, with action "n" for
     * declined and "y" for accepted.
     */
    public static EventBuilder marketingConsentDeclined() {
        return Events.create("App - Marketing Consent").setAction("n");
    }

    public static EventBuilder miDriveSuggestion(String str) {
        return Events.create("MiDrive - Suggestion").setAction(str);
    }

    public static EventBuilder marketingConsentAccepted() {
        return Events.create("App - Marketing Consent").setAction("y");
    }

    /**
     * Navigation events share a "Navigation - " prefix and take the entry point or step as the
     * action.
     */
    public static EventBuilder navigationDiscover(String str) {
        return Events.create("Navigation - Discover").setAction(str);
    }

    public static EventBuilder appOpen() {
        return Events.create("App - Open");
    }

    public static EventBuilder navigationImageEditor(String str) {
        return Events.create("Navigation - Image Editor").setAction(str);
    }

    /**
     * The camera-open events use their own underscore names, separate from "App - Open", so opens
     * from the camera are counted apart from appOpen.
     */
    public static EventBuilder appOpenFromCamera() {
        return Events.create("App_Open_from_Camera");
    }

    public static EventBuilder navigationImport(String str) {
        return Events.create("Navigation - Import").setAction(str);
    }

    public static EventBuilder appOpenFromCameraModal() {
        return Events.create("App_Open_from_Camera_modal");
    }

    public static EventBuilder recentlyDeletedDeleteAllLocal() {
        return Events.create("RecentlyDeleted_click_DeleteAllLocal");
    }

    public static EventBuilder appPermissions(String str) {
        return Events.create("App - Permissions").setAction(str);
    }

    public static EventBuilder galleryShortcut() {
        return Events.create("Gallery Shortcut");
    }

    public static EventBuilder appUpdate(String str) {
        return Events.create("App - Update").setAction(str);
    }

    public static EventBuilder settingsOther() {
        return Events.create("Settings - Other");
    }

    /**
     * The int goes in through withValue rather than setAction, and it is passed on without any
     * range check.
     */
    public static EventBuilder appUpdateInAppInstall(int i) {
        return Events.create("App_Update_inapp_install").withValue(i);
    }

    public static EventBuilder settingsRecentlyDeleted() {
        return Events.create("Settings_RecentlyDeleted");
    }

    /**
     * Same shape as appUpdateInAppInstall, under a different name.
     */
    public static EventBuilder appUpdateInAppUpdate(int i) {
        return Events.create("App_Update_inapp_update").withValue(i);
    }

    public static EventBuilder settingsUpload() {
        return Events.create("Settings - Upload");
    }
}
