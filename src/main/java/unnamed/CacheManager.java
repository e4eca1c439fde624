package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * What the screens know of the signed-in account: its user info, state flags, storage and avatar,
 * read from the login session (LoginSession) each time they are asked for.
 */
public final class CacheManager {
    public static volatile CacheManager instance;

    public final Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(AppContextHolder.get());
                }
            }
        }
        return instance;
    }

    public LoginSession getSession() {
        return LoginSession.getInstance(context);
    }

    public UserInfo getUserInfo() {
        return new UserInfo(getSession().getUserProfile());
    }

    public StateFlags getStateFlags() {
        LoginSession session = getSession();
        int flags = 0;
        if (session.isLoggedIn()) {
            flags |= StateFlags.LOGGED_IN;
        }
        if (session.isPaidPlan()) {
            flags |= StateFlags.PREMIUM;
            if (!session.isAccountPlanActive()) {
                flags |= StateFlags.PREMIUM_PENDING;
            }
        }
        if (session.isSkippedLogin()) {
            flags |= StateFlags.GUEST;
        }
        if (session.isAccountReadOnly()) {
            flags |= StateFlags.RESTRICTED;
        }
        if (!isOnline()) {
            flags |= StateFlags.OFFLINE;
        }
        UserProfile profile = session.getUserProfile();
        if (profile != null && profile.getUser() != null && profile.getUser().isNotBrirotix()) {
            flags |= StateFlags.EXTERNAL_LOGIN;
        }
        return new StateFlags(flags);
    }

    public AccountState getAccountState() {
        return new AccountState(getStateFlags());
    }

    public StorageInfo getStorageInfo() {
        LoginSession session = getSession();
        return new StorageInfo(session.getPlanName(), session.getMaxStorageSpace(), session.getUsedStorageSpace(),
                session.getPhotosUsedStorageSpace(), session.getVideosUsedStorageSpace(),
                session.getMusicUsedStorageSpace(), session.getDocumentsUsedStorageSpace());
    }

    public AvatarSource getAvatarSource() {
        return new AvatarSource(getSession());
    }

    /**
     * True while the account's email address is not confirmed: the actions that need a confirmed
     * account open the confirmation dialog (CollectionHelper) instead.
     */
    public boolean isSupported() {
        UserProfile profile = getSession().getUserProfile();
        return profile != null && profile.isUnconfirmed();
    }

    /**
     * Fetches the account info from the server again.
     */
    public void refresh() {
        getSession().refreshUserInfo();
    }

    public boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * The user's profile as it stood when asked for; all empty while no one is signed in.
     */
    public static final class UserInfo {
        public final UserProfile profile;

        public UserInfo(UserProfile profile) {
            this.profile = profile;
        }

        public long getUserId() {
            return profile != null ? profile.getUserId() : Long.MIN_VALUE;
        }

        public String getEmail() {
            return profile != null ? profile.getEmailAddress() : null;
        }

        public String getFirstName() {
            return profile != null ? profile.getFirstName() : null;
        }

        public String getLastName() {
            return profile != null ? profile.getLastName() : null;
        }

        public String getTitle() {
            return profile != null ? profile.getFullName() : null;
        }

        /** Empty when the account has no number (the settings screen shows it as "+"). */
        public String getPhoneNumber() {
            return profile != null && profile.getTelephoneNumber() != null ? profile.getTelephoneNumber() : "";
        }

        /** Empty when the account has no backup number, as getPhoneNumber. */
        public String getOtherPhone() {
            return profile != null && profile.getBackupTelephoneNumber() != null ? profile.getBackupTelephoneNumber() : "";
        }

        /**
         * The name the account signs in with: its email address, or its phone number without one.
         */
        public String getAccountName() {
            return !TextUtils.isEmpty(getEmail()) ? getEmail() : getPhoneNumber();
        }

        public String getDisplayName() {
            return !TextUtils.isEmpty(getTitle()) ? getTitle() : getAccountName();
        }

        public boolean isTfaEnabled() {
            return profile != null && profile.isTwoFactor();
        }
    }

    public static final class StateFlags {
        public static final int LOGGED_IN = 1;
        public static final int PREMIUM = 2;
        public static final int PREMIUM_PENDING = 4;
        public static final int GUEST = 8;
        public static final int RESTRICTED = 16;
        public static final int OFFLINE = 32;
        public static final int EXTERNAL_LOGIN = 64;

        public final int value;

        public StateFlags(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public boolean isLoggedIn() {
            return (value & LOGGED_IN) != 0;
        }

        public boolean isPremium() {
            return (value & PREMIUM) != 0;
        }

        /**
         * A paid plan that is not active yet.
         */
        public boolean isPremiumPending() {
            return (value & PREMIUM_PENDING) != 0;
        }

        /**
         * Login was skipped.
         */
        public boolean isGuest() {
            return (value & GUEST) != 0;
        }

        /**
         * The account is read-only.
         */
        public boolean isRestricted() {
            return (value & RESTRICTED) != 0;
        }

        public boolean isOffline() {
            return (value & OFFLINE) != 0;
        }

        /**
         * Signed in through another provider (Google, Facebook), which owns the name and password.
         */
        public boolean isExternalLogin() {
            return (value & EXTERNAL_LOGIN) != 0;
        }
    }

    public static final class AccountState {
        public final StateFlags flags;

        public AccountState(StateFlags flags) {
            this.flags = flags;
        }

        public boolean isLoggedIn() {
            return flags.isLoggedIn();
        }

        public boolean isGuest() {
            return flags.isGuest();
        }

        /**
         * The account may be changed: it is not read-only.
         */
        public boolean isEnabled() {
            return !flags.isRestricted();
        }

        public boolean isUploadAllowed() {
            return flags.isLoggedIn() && !flags.isRestricted();
        }

        /**
         * The account's password is kept by another provider (Google, Facebook) or there is no account: no
         * password of this app guards its security settings, so the settings screen hides them.
         */
        public boolean isEncrypted() {
            return !flags.isLoggedIn() || flags.isExternalLogin();
        }
    }

    public static final class Stat {
        public final long bytes;

        public Stat(long bytes) {
            this.bytes = bytes;
        }

        public double getSize(StorageUnit unit) {
            return unit.fromBytes(bytes);
        }
    }

    /**
     * The plan's storage and how much of it each kind of content uses, in bytes.
     */
    public static final class StorageInfo {
        public final String planName;
        public final long totalBytes;
        public final long usedBytes;
        public final long photoBytes;
        public final long videoBytes;
        public final long musicBytes;
        public final long documentBytes;

        public StorageInfo(String planName, long totalBytes, long usedBytes, long photoBytes, long videoBytes,
                long musicBytes, long documentBytes) {
            this.planName = planName;
            this.totalBytes = totalBytes;
            this.usedBytes = usedBytes;
            this.photoBytes = photoBytes;
            this.videoBytes = videoBytes;
            this.musicBytes = musicBytes;
            this.documentBytes = documentBytes;
        }

        public String getStorageName() {
            return planName;
        }

        /**
         * The plan the ads check is made for; empty while the plan is not known yet.
         */
        public String getUserInfo() {
            return planName != null ? planName : "";
        }

        public double getUsedPercent() {
            return totalBytes > 0 ? 100.0 * usedBytes / totalBytes : 0.0;
        }

        public double getTotalFormatted(StorageUnit unit) {
            return unit.fromBytes(totalBytes);
        }

        /** The used space, as the plan row shows it. */
        public double getFreeFormatted(StorageUnit unit) {
            return unit.fromBytes(usedBytes);
        }

        public double getSize(SizeUnit unit) {
            return unit.convert(totalBytes, SizeUnit.BYTE);
        }

        public Stat getImageStat() {
            return new Stat(photoBytes);
        }

        public Stat getVideoStat() {
            return new Stat(videoBytes);
        }

        public Stat getAppStat() {
            return new Stat(musicBytes);
        }

        public Stat getCacheStat() {
            return new Stat(documentBytes);
        }
    }

    /**
     * The account's avatar picture.
     */
    public static final class AvatarSource {
        public final LoginSession session;

        public AvatarSource(LoginSession session) {
            this.session = session;
        }

        /**
         * Whether the account has a picture of its own.
         */
        public boolean isSet() {
            UserProfile profile = session.getUserProfile();
            return profile != null && (profile.getAvatarFileId() != 0L || !TextUtils.isEmpty(profile.getAvatarUrl()));
        }

        public boolean isPlaceholder() {
            return !isSet();
        }

        /**
         * The first letters of the first and last name, shown while there is no picture.
         */
        public String getInitials() {
            StringBuilder initials = new StringBuilder();
            String first = session.getFirstName();
            String last = session.getLastName();
            if (!TextUtils.isEmpty(first)) {
                initials.append(first.charAt(0));
            }
            if (!TextUtils.isEmpty(last)) {
                initials.append(last.charAt(0));
            }
            return initials.toString().toUpperCase();
        }

        public SettingsSource<Bitmap> loadBitmap() {
            return session.loadAvatarSingleDefault();
        }

        /** The picture blurred at an eighth of its size: the background behind the header's bar. */
        public SettingsSource<Bitmap> loadBlurredAvatar() {
            return loadBitmap().map(bitmap -> {
                Bitmap blurred = Bitmap.createBitmap(Math.max(1, bitmap.getWidth() / 8),
                        Math.max(1, bitmap.getHeight() / 8), Bitmap.Config.ARGB_8888);
                BitmapConverter.blur(blurred, bitmap, 6, Color.TRANSPARENT, Color.TRANSPARENT);
                return blurred;
            });
        }
    }
}
