package unnamed;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An analytics event or identify call being built: each setter stores one property under its
 * display key and hands back the builder; track or identify hands the properties to the tracker.
 */
public interface EventBuilder extends MediaTypeEvent, ItemCountCallback, DataRequest, EventStep, EventTrigger, Chainable3, ChainLink2, ChainedStep2,
        ChainedStep6, StepWithName, AppCallback, ChainLink, NotificationEvent, Chainable4, ChainedStep3, AnalyticsEvent, ActionStep, ActionStep2,
        ActionStep3, ActionStep4, ActionStep5, ActionStep6, ActionStep7, ActionStep8, ActionStep9, ChainedStep7, Advancer,
        Switchable, QualityEventBuilder, BooleanChainStep, ChainableStep, NamedStep, ChainStep2, Chainable5, NamedStep2,
        ChainedStep5, StepFactory, ChainableStep2, ChainedStep4, ChainedStep, Advance, RequestChain, ChainedStep8, TimedStep,
        ToggleStep, Transformer2, ChainStep3, DeferredFlagSetter, EventObservable, Seekable2, NamedStep3,
        Chainable, ChainableWrapper, SyncSource, Seekable, UsedStorageStep, CacheManager2, PropertyEditor,
        AdRequestEvent, NamedStep4, ChainedSeekable, OptionalEvent, LoginEvent, BrowseEvent, ModeBundler, PendingAction, ScheduledBackupEvent, ChainStep,
        TrackedEvent, ApplyArrangementEvent, SettingsEntry, DeleteResult {
    /** The backup settings' browse event (SettingsEntry): sent as the screen is activated. */
    @Override
    default void activate() {
        send();
    }

    /**
     * The media actions' steps (MenuActions): the screen, the upload's type, failing step, file id and background flag,
     * and the video events' player, quality, tracks, size and position.
     */
    @Override
    default EventBuilder forSource(Keys screen) {
        return setScreen(screen);
    }

    /** The screen, which both the action and the browse steps name forScreen. */
    @Override
    default EventBuilder forScreen(Keys screen) {
        return forSource(screen);
    }

    @Override
    default EventBuilder withUploadType(int uploadType) {
        return setUploadType(uploadType);
    }

    @Override
    default EventBuilder withCode(int uploadErrorStep) {
        return setUploadErrorStep(uploadErrorStep);
    }

    @Override
    default EventBuilder advance(long fileId) {
        return setFileId(fileId);
    }

    @Override
    default EventBuilder set(boolean uploadedInBackground) {
        return setUploadedInBackground(uploadedInBackground);
    }

    @Override
    default EventBuilder withDataSpec(PlayerType player) {
        return setPlayerName(player);
    }

    @Override
    default EventBuilder seekTo(long bufferingDelay) {
        return setBufferingDelay(bufferingDelay);
    }

    @Override
    default EventBuilder withSeekCount(int seekCount) {
        return setSeekCount(seekCount);
    }

    @Override
    default EventBuilder withLock(VideoQuality quality) {
        return setVideoQuality(quality);
    }

    @Override
    default EventBuilder withQuality(VideoQuality quality) {
        return setVideoQuality(quality);
    }

    @Override
    default EventBuilder withEnabled(boolean cloud) {
        return setFileIsCloud(cloud);
    }

    @Override
    default EventBuilder withOption(boolean local) {
        return setFileIsLocal(local);
    }

    @Override
    default EventBuilder withName(String fileExtension) {
        return setFileExtension(fileExtension);
    }

    @Override
    default EventBuilder withHash(String fileHash) {
        return setFileHash(fileHash);
    }

    @Override
    default EventBuilder select(boolean slowMotion) {
        return setIsSlowMotion(slowMotion);
    }

    @Override
    default EventBuilder chain(int width, int height) {
        return setVideoResolution(width, height);
    }

    @Override
    default EventBuilder withDuration(long duration) {
        return setVideoDuration(duration);
    }

    @Override
    default EventBuilder next(String mimeType) {
        return setVideoCodec(mimeType);
    }

    @Override
    default EventBuilder withMimeType(String mimeType) {
        return setVideoCodec(mimeType);
    }

    @Override
    default EventBuilder then(String mimeType) {
        return setAudioCodec(mimeType);
    }

    @Override
    default EventBuilder withSecondaryMimeType(String mimeType) {
        return setAudioCodec(mimeType);
    }

    @Override
    default EventBuilder createStep(String codecs) {
        return setVideoCodecFull(codecs);
    }

    @Override
    default EventBuilder withValue(String codecs) {
        return setAudioCodecFull(codecs);
    }

    @Override
    default EventBuilder withSampleRate(long bitrate) {
        return setVideoBitrate(bitrate);
    }

    @Override
    default EventBuilder createNext(long bitrate) {
        return setAudioBitrate(bitrate);
    }

    @Override
    default EventBuilder withSecondaryFrameRate(long samplingRate) {
        return setAudioSamplingRate(samplingRate);
    }

    @Override
    default EventBuilder withFrameRate(int fps) {
        return setFps(fps);
    }

    @Override
    default EventBuilder next(ErrorType errorType) {
        return setErrorType(errorType);
    }

    @Override
    default EventBuilder advanceTo(long fileSize) {
        return setFileSize(fileSize);
    }

    @Override
    default EventBuilder next(long position) {
        return setVideoPosition(position);
    }

    @Override
    default EventBuilder apply(DownloadLabel downloadType) {
        return setDownloadType(downloadType);
    }

    @Override
    default EventBuilder after(long duration) {
        return setDuration(duration);
    }

    /** The wallpaper sources' steps: MiDrives, collections and other sources. */
    @Override
    default EventBuilder transform(boolean miDrives) {
        return setEnableMiDrives(miDrives);
    }

    @Override
    default EventBuilder configure(boolean collections) {
        return setEnableCollections(collections);
    }

    @Override
    default EventBuilder setActive(boolean other) {
        return setEnableOther(other);
    }

    @Override
    default EventBuilder toggle(boolean shuffle) {
        return setShuffleState(shuffle);
    }

    /** The in-app update events carry the version as their value. */
    default EventBuilder withValue(int value) {
        return setAppUpdateVersion(value);
    }

    /** The typed steps that Analytics hands out: each sets one property and hands back this event. */
    @Override
    default EventBuilder forKey(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder next(int numberOfItems) {
        return setNumberOfItems(numberOfItems);
    }

    @Override
    default EventBuilder nextAt(int mediaType) {
        return setMediaType(mediaType);
    }

    @Override
    default EventBuilder applyStep(SortOption sortOption) {
        return setArrangementCriteria(sortOption);
    }

    @Override
    default EventBuilder withPath(String role) {
        return setRole(role);
    }

    @Override
    default EventBuilder chain(AccountProvider accountProvider) {
        return setAccountType(accountProvider);
    }

    @Override
    default EventBuilder withError(String error) {
        setErrorMessage(error);
        return this;
    }

    default EventBuilder withErrorCode(ErrorType errorType) {
        return setErrorType(errorType);
    }

    @Override
    default EventBuilder named(String referralCode) {
        return setReferralCode(referralCode);
    }

    @Override
    default void execute() {
        send();
    }

    @Override
    default EventBuilder withScreen(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder proceed(RepeatInterval repeatFrequency) {
        return setFrequency(repeatFrequency);
    }

    @Override
    default EventBuilder proceed(AnalyticsSource source) {
        return setImportSource(source);
    }

    EventBuilder setTrigger(String trigger);

    EventBuilder setScreen(Keys screen);

    EventBuilder setAccountType(AccountProvider accountProvider);

    EventBuilder setLinkedAccounts(List accountProviders);

    EventBuilder setNumberOfItems(int numberOfItems);

    EventBuilder setRole(String role);

    EventBuilder setContent(ShareItemKind shareItemKind);

    EventBuilder setDestination(ShareTarget shareTarget);

    EventBuilder setSessionLength(long sessionLengthInMillis);

    EventBuilder setTrackAnonymous(boolean trackAnonymous);

    EventBuilder setProvidedAccountType(AccountProvider accountProvider);

    EventBuilder setVideoBitrate(long videoBitrate);

    EventBuilder setAudioBitrate(long audioBitrate);

    EventBuilder setBufferingDelay(long bufferingDelay);

    EventBuilder setVideoCodec(String codec);

    EventBuilder setVideoCodecFull(String codecFull);

    EventBuilder setAudioCodec(String codec);

    EventBuilder setAudioCodecFull(String codecFull);

    EventBuilder setVideoDuration(long durationInMillis);

    EventBuilder setAudioSamplingRate(long audioSamplingRate);

    EventBuilder setFps(int fps);

    EventBuilder setSeekCount(int seekCount);

    EventBuilder setVideoPosition(long videoPosition);

    EventBuilder setVideoResolution(int width, int height);

    EventBuilder setVideoQuality(VideoQuality videoQuality);

    Step setErrorMessage(String error);

    EventBuilder setPlayerName(PlayerType playerType);

    EventBuilder setIsSlowMotion(boolean isSlowMotion);

    EventBuilder setDownloadType(DownloadLabel type);

    EventBuilder setFileExtension(String fileExtension);

    EventBuilder setFileSize(long fileSize);

    EventBuilder setLockType(AccountStatus status);

    EventBuilder setEnableCollections(boolean enabled);

    EventBuilder setEnableMiDrives(boolean enabled);

    EventBuilder setEnableOther(boolean enabled);

    EventBuilder setFileIsCloud(boolean cloud);

    EventBuilder setFileIsLocal(boolean local);

    EventBuilder setMediaType(int mediaType);

    EventBuilder setSignedUpDate(Date signedUpDate);

    EventBuilder setUploadedInBackground(boolean uploadedInBackground);

    Step setSuccessful(boolean successful);

    EventBuilder setReferralCode(String referralCode);

    EventBuilder setUserId(String userId);

    Step setSignedIn(boolean signedIn);

    Step setStatusReceived(String status);

    Step setType(String type);

    EventBuilder setLocale(Locale locale);

    EventBuilder setPlanName(String planName);

    EventBuilder setPlanInterval(String planInterval);

    EventBuilder setPlanStartDate(Date planStartDate);

    EventBuilder setPromoCode(String promoCode);

    EventBuilder setPromoCodes(List promoCodes);

    EventBuilder setRequest(String type, String suffix);

    EventBuilder setResponseBody(String responseBody);

    EventBuilder setFileHash(String fileHash);

    EventBuilder setErrorType(ErrorType errorType);

    EventBuilder setShuffleState(boolean shuffleState);

    EventBuilder setUploadErrorStep(int uploadErrorStep);

    EventBuilder setStorageUsed(long storageUsed);

    EventBuilder setStorage(StorageLabel storage);

    EventBuilder setFrequency(RepeatInterval repeatFrequency);

    EventBuilder setWallpaperTimeInterval(Interval wallpaperTime);

    EventBuilder setImportSource(AnalyticsSource source);

    /** Where the user started the action: the menu, a drag and drop or the details panel. */
    EventBuilder withSource(ActionSource source);

    EventBuilder setUploadType(int uploadType);

    EventBuilder setArrangementCriteria(SortOption sortOption);

    EventBuilder setAppUpdateVersion(int versionCode);

    EventBuilder setAction(String groupName);

    EventBuilder setCommentType(CommentType commentType);

    EventBuilder setDuration(long durationInMillis);

    EventBuilder setTrackCount(int trackCount);

    EventBuilder setFileId(long fileId);

    EventBuilder setFilled(boolean filled);

    EventBuilder setImmediate(boolean immediate);

    /** The ad request's trigger, and the browsed screen under the names that the callers use. */
    @Override
    default EventBuilder withTrigger(String trigger) {
        return setTrigger(trigger);
    }

    @Override
    default EventBuilder get(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder createEvent(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder event(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder track(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder forKeys(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder withKey(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder observe(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder lookup(Keys screen) {
        return setScreen(screen);
    }

    @Override
    default EventBuilder resolve(Keys screen) {
        return setScreen(screen);
    }

    void track();

    void identify();

    /**
     * The user properties' steps (CommonProperties): account type, linked sign-in methods, locale,
     * plan interval and storage used; refresh, apply and commit identify the user with them.
     */
    @Override
    default EventBuilder then(AccountProvider accountProvider) {
        return setAccountType(accountProvider);
    }

    @Override
    default EventBuilder withAuthenticationMethods(List accountProviders) {
        return setLinkedAccounts(accountProviders);
    }

    @Override
    default EventBuilder subscribe(Locale locale) {
        return setLocale(locale);
    }

    @Override
    default EventBuilder chain(String planInterval) {
        return setPlanInterval(planInterval);
    }

    @Override
    default EventBuilder setUsedStorageMb(long usedStorageMb) {
        return setStorageUsed(usedStorageMb);
    }

    /** A named event (a screen's browse event) is sent; an unnamed one identifies the user's properties. */
    @Override
    default void refresh() {
        if (this instanceof AnalyticsEventBuilder && ((AnalyticsEventBuilder) this).eventName != null) {
            send();
        } else {
            identify();
        }
    }

    @Override
    default void apply() {
        refresh();
    }

    @Override
    default void commit() {
        identify();
    }
}
