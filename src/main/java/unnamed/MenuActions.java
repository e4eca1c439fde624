/*
 * Static helpers that build events through NotificationEventFactory, each under a category
 * (favorites, modify, set-as, upload, video, music, delete, download, import, grid, settings) with
 * a fixed label string. Methods that return a builder type send nothing themselves; the caller
 * continues the chain from the returned value. Void methods fire their event at once, most through
 * send() and a few through execute().
 */
package unnamed;

public class MenuActions {
    /**
     * Attaches the caller's integer through withCode to the favorites event labelled "Remove
     * Favorite"; nothing is sent here.
     */
    public static ActionStep<ItemCountCallback> removeFavoriteAction(int i) {
        return NotificationEventFactory.mediaFavorites("Remove Favorite").withCode(i);
    }

    /**
     * Same modify category as trimAction and editAction; only the label differs.
     */
    public static ChainLink2<ItemCountCallback> renameAction() {
        return NotificationEventFactory.mediaModify("Rename");
    }

    /** Media items added to the live wallpaper's sources. */
    public static EventBuilder addToLiveWallpaper() {
        return NotificationEventFactory.mediaSetAs("Add To Live Wallpaper");
    }

    /**
     * Same set-as category as addToLiveWallpaper and openInOtherAppAction, with a different label.
     */
    public static ActionStep<ItemCountCallback> setWallpaperAction() {
        return NotificationEventFactory.mediaSetAs("Set As Wallpaper");
    }

    /**
     * Builds the enable-upload event and sends it immediately, so nothing is returned.
     */
    public static void setUpAutoUploadsAction() {
        NotificationEventFactory.mediaEnableUpload("Set Up Automatic Uploads").send();
    }

    /**
     * Same enable-upload category as setUpAutoUploadsAction, sent immediately with the label
     * "Skip".
     */
    public static void skipAction() {
        NotificationEventFactory.mediaEnableUpload("Skip").send();
    }

    public static ChainLink<ItemCountCallback> startImportAction() {
        return NotificationEventFactory.mediaImport("Start Import");
    }

    public static ChainLink2<ItemCountCallback> trimAction() {
        return NotificationEventFactory.mediaModify("Trim");
    }

    public static ChainLink2<Advance<ChainedStep<ActionStep2<NamedStep<NamedStep3<ActionStep3<ItemCountCallback>>>>>>> uploadFailedEvent() {
        return NotificationEventFactory.mediaUpload("Upload Failed");
    }

    /**
     * Upload-category event sent at once, unlike uploadFailedEvent and uploadSuccessEvent, which
     * return builders.
     */
    public static void uploadPausedEvent() {
        NotificationEventFactory.mediaUpload("Upload Paused").send();
    }

    public static void uploadResumedEvent() {
        NotificationEventFactory.mediaUpload("Upload Resumed").send();
    }

    public static ChainLink2<Advancer<Advance<TimedStep<ActionStep2<Switchable<NamedStep<NamedStep3<ItemCountCallback>>>>>>>> uploadSuccessEvent() {
        return NotificationEventFactory.mediaUpload("Upload Success");
    }

    /**
     * Video category; bufferFailedEvent, changeQualityAction, playEvent, videoPlaybackFailedEvent
     * and videoThumbnailFailedEvent differ only in label and in the builder type the factory
     * returns for it.
     */
    public static ActionStep9<BooleanChainStep<ChainableStep<ActionStep4<NamedStep<ChainStep2<Chainable5<RequestChain<ActionStep5<Seekable2<ChainedStep7<NamedStep2<ActionStep6<StepFactory<ChainableStep2<ActionStep7<ChainedStep4<ActionStep8<Chainable4<Advance<ItemCountCallback>>>>>>>>>>>>>>>>>>>> bufferFailedEvent() {
        return NotificationEventFactory.mediaVideo("Buffer Failed");
    }

    public static RequestChain<ActionStep9<ItemCountCallback>> changeQualityAction() {
        return NotificationEventFactory.mediaVideo("Change Quality");
    }

    public static ActionStep9<BooleanChainStep<ChainableStep<ActionStep4<NamedStep<ChainStep2<Chainable5<ActionStep5<NamedStep2<ActionStep6<StepFactory<ChainableStep2<ActionStep7<ChainedStep4<ActionStep8<Chainable4<Advance<ItemCountCallback>>>>>>>>>>>>>>>>> playEvent() {
        return NotificationEventFactory.mediaVideo("Play");
    }

    public static ActionStep9<ChainedStep<BooleanChainStep<ChainableStep<ActionStep4<NamedStep<ChainStep2<Chainable5<RequestChain<ActionStep5<ChainedStep7<NamedStep2<ActionStep6<StepFactory<ChainableStep2<ActionStep7<ChainedStep4<ActionStep8<Chainable4<Advance<ItemCountCallback>>>>>>>>>>>>>>>>>>>> videoPlaybackFailedEvent() {
        return NotificationEventFactory.mediaVideo("Video Playback Failed");
    }

    public static ChainedStep<BooleanChainStep<ChainableStep<NamedStep<ItemCountCallback>>>> videoThumbnailFailedEvent() {
        return NotificationEventFactory.mediaVideo("Video Thumbnail Failed");
    }

    /**
     * Sends the recently-deleted delete-all-local event, which takes no label.
     */
    public static void dismissAction() {
        NotificationEventFactory.recentlyDeletedDeleteAllLocal().send();
    }

    /**
     * Counterpart of removeFavoriteAction: same favorites category and withCode step, labelled
     * "Add Favorite".
     */
    public static ActionStep<ItemCountCallback> addFavoriteAction(int i) {
        return NotificationEventFactory.mediaFavorites("Add Favorite").withCode(i);
    }

    /**
     * Executes the event that turns device auto-upload off, using execute() rather than send().
     */
    public static void shareAction() {
        NotificationEventFactory.setDeviceAutoUploadOff().execute();
    }

    /**
     * Sends the event that turns device auto-upload on.
     */
    public static void printAction() {
        NotificationEventFactory.setDeviceAutoUploadOn().send();
    }

    /**
     * Sends the event that turns auto-upload off for an individual folder.
     */
    public static void openFolderAction() {
        NotificationEventFactory.setIndividualFolderAutoUploadOff().send();
    }

    /**
     * Sends the event that turns auto-upload on for an individual folder.
     */
    public static void viewInfoAction() {
        NotificationEventFactory.setIndividualFolderAutoUploadOn().send();
    }

    /**
     * Delete category, shared with deleteLocalCopyAction and fullDeleteAction; the three differ
     * only in label.
     */
    public static ActionStep<ChainLink2<ChainableStep<BooleanChainStep<ItemCountCallback>>>> deleteCloudCopyAction() {
        return NotificationEventFactory.mediaDelete("Delete Cloud Copy");
    }

    public static ActionStep<ChainLink2<ChainableStep<BooleanChainStep<ItemCountCallback>>>> deleteLocalCopyAction() {
        return NotificationEventFactory.mediaDelete("Delete Local Copy");
    }

    /**
     * Download category; downloadSuccessEvent uses the same factory call with another label.
     */
    public static ChainedStep8<ChainLink2<Advance<ChainedStep<ActionStep<ItemCountCallback>>>>> downloadFailedEvent() {
        return NotificationEventFactory.mediaDownload("Download Failed");
    }

    public static ChainedStep8<ChainLink2<Advance<TimedStep<Chainable3<ActionStep<ItemCountCallback>>>>>> downloadSuccessEvent() {
        return NotificationEventFactory.mediaDownload("Download Success");
    }

    /**
     * Sent at once under the upload category with the label "Duplicate".
     */
    public static void duplicateAction() {
        NotificationEventFactory.mediaUpload("Duplicate").send();
    }

    public static ChainLink2<ItemCountCallback> editAction() {
        return NotificationEventFactory.mediaModify("Edit");
    }

    public static ActionStep<ChainLink2<ChainableStep<BooleanChainStep<ItemCountCallback>>>> fullDeleteAction() {
        return NotificationEventFactory.mediaDelete("Full Delete");
    }

    /**
     * Import category, shared with startImportAction and importSuccessEvent.
     */
    public static ChainLink<ChainedStep<ItemCountCallback>> importFailedEvent() {
        return NotificationEventFactory.mediaImport("Import Failed");
    }

    public static ChainLink<ItemCountCallback> importSuccessEvent() {
        return NotificationEventFactory.mediaImport("Import Success");
    }

    /**
     * Executes the enable-upload event labelled "Let Me Choose" through execute() instead of
     * send().
     */
    public static void letMeChooseAction() {
        NotificationEventFactory.mediaEnableUpload("Let Me Choose").execute();
    }

    /**
     * Music category with the bare label "Failed".
     */
    public static TimedStep<ToggleStep<ChainedStep<ItemCountCallback>>> playbackFailedEvent() {
        return NotificationEventFactory.mediaMusic("Failed");
    }

    public static TimedStep<ToggleStep<ItemCountCallback>> nextTrackAction() {
        return NotificationEventFactory.mediaMusic("Next Track");
    }

    public static TimedStep<ToggleStep<ItemCountCallback>> pauseAction() {
        return NotificationEventFactory.mediaMusic("Pause");
    }

    public static TimedStep<ToggleStep<ItemCountCallback>> playAction() {
        return NotificationEventFactory.mediaMusic("Play");
    }

    public static TimedStep<ToggleStep<ItemCountCallback>> previousTrackAction() {
        return NotificationEventFactory.mediaMusic("Previous Track");
    }

    public static TimedStep<ToggleStep<ItemCountCallback>> scrubAction() {
        return NotificationEventFactory.mediaMusic("Scrub");
    }

    /**
     * Unlike the other music helpers, this one and shufflePlayAction return the toggle step
     * without the timed wrapper.
     */
    public static ToggleStep<ItemCountCallback> setShuffleAction() {
        return NotificationEventFactory.mediaMusic("Set Shuffle");
    }

    public static ToggleStep<ItemCountCallback> shufflePlayAction() {
        return NotificationEventFactory.mediaMusic("Shuffle Play");
    }

    /**
     * Grid-category event executed immediately.
     */
    public static void navigateByDateAction() {
        NotificationEventFactory.mediaGrid("Navigate By Date").execute();
    }

    public static ActionStep<ItemCountCallback> openInOtherAppAction() {
        return NotificationEventFactory.mediaSetAs("Open In Other App");
    }
}
