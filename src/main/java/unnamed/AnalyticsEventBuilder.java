/*
 * Collects named properties for one analytics event and hands them to an AnalyticsManager, either
 * to track them under an event name or, when the name is null, to identify the user with them.
 * Each setter normalizes its argument and stores it through putProperty, which reassigns the
 * properties map and returns this so calls can be chained. Normalizing means dropping out-of-range
 * numbers to null, lowercasing, title-casing, truncating, or mapping integer codes to labels.
 * Whether eventName is null decides which of track/send or identify may be called; the other
 * throws.
 */
package unnamed;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalyticsEventBuilder implements EventBuilder {
    public final AnalyticsManager tracker;
    /**
     * Null marks a builder meant for identify; a non-null name marks one meant for track or send.
     */
    public String eventName;

    /**
     * Starts empty and is replaced on every putProperty with the map that put returns, so the
     * returned map must always be stored back here.
     */
    public ImmutableArrayMap<String, Object> properties = ImmutableArrayMap.empty();

    public AnalyticsEventBuilder(AnalyticsManager tracker, String eventName) {
        this.tracker = tracker;
        this.eventName = eventName;
    }

    /**
     * Strings longer than 1000 characters are cut to their first 1000, so a 1500-character body
     * keeps 1000; null and shorter strings come back unchanged.
     */
    public static String truncate(String value) {
        return (value != null && value.length() > 1000)
            ? value.substring(0, 1000)
            : value;
    }

    /**
     * Rebuilds the text word by word: leading and trailing whitespace is dropped, each run of
     * whitespace becomes one space, and each word gets a title-case first letter and lowercase
     * rest. For example, "  pro   MONTHLY " becomes "Pro Monthly".
     */
    public static String toTitleCase(String text) {
        // Empty input is returned as is, so no builder is allocated for it.
        if (StringUtils.isEmpty(text)) {
            return text;
        }

        final StringBuilder builder = new StringBuilder(text.length());
        boolean capNext = true;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isWhitespace(ch)) {
                capNext = true;
            } else if (capNext) {
                // A space is added only before a word that is not the first, which is what keeps
                // whitespace from leading and collapses tabs or newlines into single spaces.
                if (builder.length() != 0) {
                    builder.append(' ');
                }

                builder.append(Character.toTitleCase(ch));
                capNext = false;
            } else {
                builder.append(Character.toLowerCase(ch));
            }
        }
        return builder.toString();
    }

    @Override
    public EventBuilder setTrigger(String trigger) {
        return putProperty("Trigger", trigger);
    }

    @Override
    public EventBuilder setScreen(Keys screen) {
        return putProperty("Screen", screen);
    }

    @Override
    public EventBuilder setAccountType(AccountProvider accountProvider) {
        return putProperty("Account Type", accountProvider);
    }

    @Override
    public EventBuilder setLinkedAccounts(List accountProviders) {
        return putProperty("Linked Accounts", accountProviders);
    }

    @Override
    public EventBuilder setNumberOfItems(int numberOfItems) {
        return putProperty("Number Of Items", numberOfItems);
    }

    @Override
    public EventBuilder setRole(String role) {
        return putProperty("Role", role);
    }

    @Override
    public EventBuilder setContent(ShareItemKind shareItemKind) {
        return putProperty("Content", shareItemKind);
    }

    @Override
    public EventBuilder setDestination(ShareTarget shareTarget) {
        return putProperty("Destination", shareTarget);
    }

    @Override
    public EventBuilder setSessionLength(long sessionLengthInMillis) {
        return putProperty("Session Length (ms)", sessionLengthInMillis);
    }

    @Override
    public EventBuilder setTrackAnonymous(boolean trackAnonymous) {
        return putProperty("__track_anonymous", trackAnonymous);
    }

    @Override
    public EventBuilder setProvidedAccountType(AccountProvider accountProvider) {
        return putProperty("Provided Account Type", accountProvider);
    }

    @Override
    public EventBuilder setVideoBitrate(long videoBitrate) {
        // Zero or negative bitrates are stored as null instead of a number.
        return putProperty("Video Bitrate (bps)", videoBitrate > 0 ? videoBitrate : null);
    }

    @Override
    public EventBuilder setAudioBitrate(long audioBitrate) {
        return putProperty("Audio Bitrate (bps)", audioBitrate > 0 ? audioBitrate : null);
    }

    @Override
    public EventBuilder setBufferingDelay(long bufferingDelay) {
        // Unlike the bitrates, a delay of exactly 0 is kept; only negative values become null.
        return putProperty("Buffering Delay (ms)", bufferingDelay >= 0 ? bufferingDelay : null);
    }

    @Override
    public EventBuilder setVideoCodec(String codec) {
        return putProperty("Video Codec", codec);
    }

    @Override
    public EventBuilder setVideoCodecFull(String codecFull) {
        return putProperty("Video Codec Full", codecFull);
    }

    @Override
    public EventBuilder setAudioCodec(String codec) {
        return putProperty("Audio Codec", codec);
    }

    @Override
    public EventBuilder setAudioCodecFull(String codecFull) {
        return putProperty("Audio Codec Full", codecFull);
    }

    @Override
    public EventBuilder setVideoDuration(long durationInMillis) {
        return putProperty("Video Duration (ms)", durationInMillis >= 0 ? durationInMillis : null);
    }

    @Override
    public EventBuilder setAudioSamplingRate(long audioSamplingRate) {
        return putProperty("Audio Sampling Rate (Hz)", audioSamplingRate > 0 ? audioSamplingRate : null);
    }

    @Override
    public EventBuilder setFps(int fps) {
        // Only a positive frame rate is stored; 0 or less becomes null.
        return putProperty("FPS", fps > 0 ? fps : null);
    }

    @Override
    public EventBuilder setSeekCount(int seekCount) {
        return putProperty("Seek Count", seekCount >= 0 ? seekCount : null);
    }

    @Override
    public EventBuilder setVideoPosition(long videoPosition) {
        return putProperty("Video Position (ms)", videoPosition >= 0 ? videoPosition : null);
    }

    @Override
    public EventBuilder setVideoResolution(int width, int height) {
        // Both sides must be positive, giving for example "1920x1080"; Locale.US keeps the digits
        // ASCII whatever the default locale is.
        return putProperty("Video Resolution", (width > 0 && height > 0)
            ? String.format(Locale.US, "%dx%d", width, height)
            : null);
    }

    @Override
    public EventBuilder setVideoQuality(VideoQuality videoQuality) {
        return putProperty("Video Quality", videoQuality);
    }

    @Override
    public Step setErrorMessage(String error) {
        return putProperty("Error Message", error);
    }

    @Override
    public EventBuilder setPlayerName(PlayerType playerType) {
        return putProperty("Player Name", playerType);
    }

    @Override
    public EventBuilder setIsSlowMotion(boolean isSlowMotion) {
        return putProperty("Is Slow Motion", isSlowMotion);
    }

    @Override
    public EventBuilder setDownloadType(DownloadLabel type) {
        return putProperty("Download Type", type);
    }

    @Override
    public EventBuilder setFileExtension(String fileExtension) {
        // Lowercasing with Locale.US keeps the result independent of the device locale; a null
        // extension stays null.
        return putProperty("File Extension", null != fileExtension ? fileExtension.toLowerCase(Locale.US) : null);
    }

    @Override
    public EventBuilder setFileSize(long fileSize) {
        return putProperty("File Size (B)", fileSize >= 0 ? fileSize : null);
    }

    @Override
    public EventBuilder setLockType(AccountStatus status) {
        return putProperty("Lock Type", status);
    }

    @Override
    public EventBuilder setEnableCollections(boolean enabled) {
        return putProperty("Enable Collections", enabled);
    }

    @Override
    public EventBuilder setEnableMiDrives(boolean enabled) {
        return putProperty("Enable MiDrives", enabled);
    }

    @Override
    public EventBuilder setEnableOther(boolean enabled) {
        return putProperty("Enable Other", enabled);
    }

    @Override
    public EventBuilder setFileIsCloud(boolean cloud) {
        return putProperty("File Is Cloud", cloud);
    }

    @Override
    public EventBuilder setFileIsLocal(boolean local) {
        return putProperty("File Is Local", local);
    }

    @Override
    public EventBuilder setMediaType(int mediaType) {
        // Unrecognized codes become "Unknown" here, whereas the upload type and error step mappers
        // throw.
        return putProperty("Media Type", mediaTypeName(mediaType));
    }

    @Override
    public EventBuilder setSignedUpDate(Date signedUpDate) {
        return putProperty("Signed Up Date", signedUpDate);
    }

    @Override
    public EventBuilder setUploadedInBackground(boolean uploadedInBackground) {
        return putProperty("Uploaded In Background", uploadedInBackground);
    }

    @Override
    public Step setSuccessful(boolean successful) {
        return putProperty("Successful", successful);
    }

    @Override
    public EventBuilder setReferralCode(String referralCode) {
        return putProperty("Referral Code", referralCode);
    }

    @Override
    public EventBuilder setUserId(String userId) {
        return putProperty("User ID", userId);
    }

    @Override
    public Step setSignedIn(boolean signedIn) {
        return putProperty("signed_in", signedIn);
    }

    @Override
    public Step setStatusReceived(String status) {
        return putProperty("status_received", status);
    }

    @Override
    public Step setType(String type) {
        return putProperty("Type", type);
    }

    @Override
    public EventBuilder setLocale(Locale locale) {
        return putProperty("Locale", LocaleUtils.format(locale));
    }

    @Override
    public EventBuilder setPlanName(String planName) {
        // Plan names are normalized through toTitleCase, so "premium PLUS" is stored as "Premium
        // Plus".
        return putProperty("Plan Name", toTitleCase(planName));
    }

    @Override
    public EventBuilder setPlanInterval(String planInterval) {
        return putProperty("Plan Interval", toTitleCase(planInterval));
    }

    @Override
    public EventBuilder setPlanStartDate(Date planStartDate) {
        return putProperty("Plan Start Date", planStartDate);
    }

    @Override
    public EventBuilder setPromoCode(String promoCode) {
        return putProperty("Promo Code", promoCode);
    }

    @Override
    public EventBuilder setPromoCodes(List promoCodes) {
        return putProperty("Promo Codes", promoCodes);
    }

    @Override
    public EventBuilder setRequest(String type, String suffix) {
        // Both parts must be non-empty; ("get", "/files") yields "GET /files", and a missing part
        // stores null.
        return putProperty("Request", (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(suffix))
            ? type.toUpperCase(Locale.US) + " " + suffix
            : null);
    }

    @Override
    public EventBuilder setResponseBody(String responseBody) {
        // Response bodies are capped at 1000 characters through truncate.
        return putProperty("Response Body", truncate(responseBody));
    }

    @Override
    public EventBuilder setFileHash(String fileHash) {
        // Lowercased without an explicit locale; null stays null.
        return putProperty("File Hash", null != fileHash ? fileHash.toLowerCase() : null);
    }

    @Override
    public EventBuilder setErrorType(ErrorType errorType) {
        return putProperty("Error Type", errorType);
    }

    @Override
    public EventBuilder setShuffleState(boolean shuffleState) {
        return putProperty("Shuffle State", shuffleState);
    }

    @Override
    public EventBuilder setUploadErrorStep(int uploadErrorStep) {
        // Codes outside 1 to 4 throw IllegalArgumentException before anything is stored.
        return putProperty("Upload Error Step", uploadErrorStepName(uploadErrorStep));
    }

    @Override
    public EventBuilder setStorageUsed(long storageUsed) {
        return putProperty("Storage Used (Mb)", storageUsed);
    }

    @Override
    public EventBuilder setStorage(StorageLabel storage) {
        return putProperty("Storage", storage);
    }

    @Override
    public EventBuilder setFrequency(RepeatInterval repeatFrequency) {
        // repeatFrequency must not be null, because getValue() is called on it directly.
        return putProperty("Frequency", repeatFrequency.getValue());
    }

    @Override
    public EventBuilder setWallpaperTimeInterval(Interval wallpaperTime) {
        return putProperty("Wallpaper Time Interval", wallpaperTime);
    }

    @Override
    public EventBuilder setImportSource(AnalyticsSource source) {
        return putProperty("Import Source", source);
    }

    @Override
    public EventBuilder withSource(ActionSource source) {
        // Only the source's name is stored, and a null source throws on the getName() call.
        return putProperty("Action Source", source.getName());
    }

    @Override
    public EventBuilder setUploadType(int uploadType) {
        // Only codes 1 and 2 are accepted; any other value throws.
        return putProperty("Upload Type", uploadTypeName(uploadType));
    }

    @Override
    public EventBuilder setArrangementCriteria(SortOption sortOption) {
        return putProperty("Arrangement Criteria", sortOption);
    }

    @Override
    public EventBuilder setAppUpdateVersion(int versionCode) {
        return putProperty("app_update_version", versionCode);
    }

    @Override
    public EventBuilder setAction(String groupName) {
        return putProperty("Action", groupName);
    }

    @Override
    public EventBuilder setCommentType(CommentType commentType) {
        return putProperty("Comment Type", commentType);
    }

    @Override
    public EventBuilder setDuration(long durationInMillis) {
        return putProperty("Duration (ms)", durationInMillis >= 0 ? durationInMillis : null);
    }

    @Override
    public EventBuilder setTrackCount(int trackCount) {
        return putProperty("__track_count", trackCount);
    }

    @Override
    public EventBuilder setFileId(long fileId) {
        return putProperty("File ID", fileId);
    }

    @Override
    public EventBuilder setFilled(boolean filled) {
        return putProperty("Filled", filled);
    }

    @Override
    public EventBuilder setImmediate(boolean immediate) {
        return putProperty("Immediate", immediate);
    }

    @Override
    public void identify() {
        // Identify is allowed only for a builder created without an event name; otherwise it
        // throws before the tracker is called.
        if (null != eventName) {
            throw new IllegalStateException("this event should be tracked, not identified");
        }

        tracker.identifyLater(properties);
    }

    /** Sends the named event. */
    @Override
    public void send() {
        track();
    }

    @Override
    public void track() {
        // Reading the field once means the name that was checked is the same one passed to the
        // tracker.
        String tmp = eventName;
        if (null == tmp) {
            throw new IllegalStateException("this event should be identified, not tracked");
        }

        tracker.track(tmp, properties);
    }

    public final String uploadErrorStepName(int uploadErrorStep) {
        switch (uploadErrorStep) {
            case 1:
                return "Internal";
            case 2:
                return "Initiate Upload";
            case 3:
                return "Put Segment";
            case 4:
                return "Finish Upload";
        }

        throw new IllegalArgumentException("uploadErrorStep=" + uploadErrorStep);
    }

    public final String uploadTypeName(int uploadType) {
        switch (uploadType) {
            case 1:
                return "One-Time";
            case 2:
                return "Auto";
        }

        throw new IllegalArgumentException("uploadType=" + uploadType);
    }

    /**
     * Only the exact codes 1, 2, 4 and 8 are named; any other value, such as 3, gives "Unknown".
     */
    public final String mediaTypeName(int mediaType) {
        switch (mediaType) {
            case 1:
                return "Photo";
            case 2:
                return "Video";
            case 8:
                return "Music";
            case 4:
                return "Document";
        }

        return "Unknown";
    }

    /**
     * Every setter funnels through here; the map is reassigned and this builder is returned for
     * chaining.
     */
    public final EventBuilder putProperty(String key, Object value) {
        properties = properties.put(key, value);
        return this;
    }
}
