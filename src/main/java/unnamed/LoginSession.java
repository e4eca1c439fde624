/*
 * Keeps the app's account session state: it starts login, sign-up, promo-code, reset and
 * confirmation tasks, and when each finishes, onComplete turns the result into error fields,
 * preferences and broadcasts. The in-progress checks read whether a task field is set, so each
 * finish handler nulls its field to let the next request start. The previous user's id, email and
 * telephone are kept in userStore so a later login can be compared with them, and per-user caches
 * are cleared when a different account signs in. Avatars are served as reactive sources on a
 * computation scheduler, with scaled copies cached per size resource. Plan and storage values live
 * in AccountPreferences and are reset by clearPreferenceValues when accounts change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.brirotix.app.App;
import com.brirotix.gcm.firebase.FirebaseCloudMessagingService;
import com.brirotix.kelzar.KelzarPreferences;
import com.brirotix.orbic.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that owns the login, sign-up, promo, reset-password and account-confirmation tasks.
 * Each task field is non-null only while that task runs, and onComplete routes each finished
 * task back here by identity.
 */
public final class LoginSession implements ApiTask.Callback {
    /**
     * Written once under the class lock in getInstance; volatile so a thread that skips the lock
     * still sees a fully constructed session.
     */
    public static volatile LoginSession instance;

    public Context context;
    public AccountPreferences prefs;
    /**
     * Receives a fresh random id on each logout or account switch.
     */
    public ApiPreferences secureStore;

    public RequestTask loginTask;
    public ResetPasswordTask resetPasswordTask;
    public ConfirmAccountTask confirmAccountTask;
    public ResendConfirmationTask resendConfirmationTask;
    public PromoCodeRequest promoTask;
    public CloudUploadTask signUpTask;
    public String promoCode;
    public Bitmap avatarBitmap;
    public Bitmap menuAvatarBitmap;
    public boolean avatarLoaded;
    /**
     * Scaled avatars keyed by the dimension resource id they were scaled to, emptied whenever the
     * base avatar changes; compound reads must lock the map itself, as loadCachedAvatar does.
     */
    public Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * SystemClock.elapsedRealtime() in milliseconds of the last account-info refresh submitted; 0
     * lets the next throttled refresh through.
     */
    public long lastSyncTime;

    /**
     * Last login failure, mapped from the status code in onLoginFinished and held until
     * takeLoginError or takeSignUpError reads it.
     */
    public Exception loginError;
    public UserRecoverableAuthException recoverableAuthError;
    public LocalizedException signUpError;
    public LocalizedException promoError;
    public LocalizedException resetPasswordError;
    public LocalizedException confirmAccountError;
    public LocalizedException resendConfirmationError;
    public LocalizedException secondaryError;
    /**
     * Set by a successful PromoCodeRequest or by a sign-up whose code verified; promoFailed is set
     * by any failed verification and cleared by resetPromoState and signUp.
     */
    public boolean promoVerified;
    public boolean promoFailed;
    /**
     * Computed by updateAccountChanged after each successful login or sign-up.
     */
    public boolean accountChanged;
    /** The last login created the account (the server answered 201). */
    public boolean newAccount;
    /**
     * Snapshot of the last signed-in user (id, email, telephone); an id of Long.MIN_VALUE means
     * none is stored.
     */
    public ApiPreferences userStore;
    public final DataCache cache = new DataCacheImpl();

    /**
     * secureStore and userStore are two separate ApiPreferences objects built over the same
     * context.
     */
    public LoginSession(Context context) {
        this.context = context;
        this.prefs = new AccountPreferences(context);
        this.secureStore = new ApiPreferences(context);
        this.lastSyncTime = 0;
        this.userStore = new ApiPreferences(context);
        this.avatarLoaded = false;
    }

    /**
     * Double-checked locking: the unsynchronized read is the fast path, and the second check under
     * the lock stops two threads from both creating a session; the application context is kept,
     * not the caller's.
     */
    public static LoginSession getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null) {
                    instance = new LoginSession(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Compared with getStoredUserId in updateAccountChanged and onLoginSucceeded to tell a
     * returning account from another one.
     */
    public long getCurrentUserId() {
        return ((AuthSession) ServiceLocator.getMediaSession()).getTimestamp();
    }

    public long getStoredUserId() {
        return userStore.getUserIdLong();
    }

    public boolean hasStoredUser() {
        // storeUserId(null) writes Long.MIN_VALUE, so that value reads as no stored user.
        return getStoredUserId() != Long.MIN_VALUE;
    }

    public String getStoredToken() {
        return userStore.getUserId();
    }

    /**
     * Acts only while signed in with no login or sign-up running; logoutCurrentAccount first
     * snapshots the user and clears the session, and the second check stops here if the session is
     * still signed in or a login started meanwhile.
     */
    public void switchAccount() {
        if (!isLoggedIn() || isLoginInProgress())
            return;

        logoutCurrentAccount();

        if (isLoggedIn() || isLoginInProgress())
            return;

        // Enters skipped-login mode with a fresh random id (the low 64 bits of a random UUID) and
        // no sync user, then wipes plan values, avatars, social and wallpaper preferences.
        prefs.setSkippedLogin(true);

        long randomUuid = UUID.randomUUID().getLeastSignificantBits();
        secureStore.setRandomUuid(randomUuid);
        SyncManager.getInstance().switchUser(Long.MIN_VALUE);
        clearPreferenceValues();
        clearAvatarCache();
        clearSocialPrefs();
        clearWallpaperPrefs();
        EventBus.getInstance(context).post(AppEvent.LogInWithNewAccount, null);
        AuthState.getInstance().reset();
        EventDispatcher.getDefault().post(new LogOutEvent());
        ChallengeStore.clear();
        // The snapshot taken in logoutCurrentAccount is wiped here, so the next login finds no
        // stored id: onLoginSucceeded then posts the same-account events and updateAccountChanged
        // reports a change.
        storeUserId(null);
        storeEmail(null);
        storeToken(null);
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
        CommonProperties.postAllProperties(context);
    }

    /**
     * Proceeds only when not signed in and no task is running, entering skipped-login mode the way
     * switchAccount does.
     */
    public void logOut() {
        if (isLoggedIn() || isLoginInProgress())
            return;

        prefs.setSkippedLogin(true);

        long randomUuid = UUID.randomUUID().getLeastSignificantBits();
        secureStore.setRandomUuid(randomUuid);
        SyncManager.getInstance().switchUser(Long.MIN_VALUE);
        // Runs before the stored values are wiped below, so it still compares against the previous
        // user's snapshot.
        onLoginSucceeded();
        storeUserId(null);
        storeEmail(null);
        storeToken(null);

        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
        CommonProperties.postAllProperties(context);
        EventTracker.trackSkipLogin();
    }

    /**
     * Does nothing while a login or sign-up runs.
     */
    public void logoutCurrentAccount() {
        UserProfile profile = getUserProfile();
        if (isLoginInProgress())
            return;
        // The snapshot is taken before the account store is cleared below so a later login can be
        // compared with it; with no profile or an unset id the earlier snapshot is left as it was.
        if (profile != null && profile.getUserId() != Long.MIN_VALUE) {
            storeUserId(profile.getUserId());
            storeEmail(getEmail());
            storeToken(getCurrentUserIdString());
            AppLog.info("AccountManager", "logout for " + profile.getEmailAddress());
        } else {
            AppLog.info("AccountManager", "logout when skipped login");
        }

        ShareLinkPreferences loginPrefs = new ShareLinkPreferences(context);
        loginPrefs.clear();
        promoVerified = false;
        promoCode = null;
        ServiceLocator.getSessionStore().clearAccountStore();
        EventTracker.trackStartup();
        // logOut proceeds only if the session no longer reports ready once the account store was
        // cleared.
        if (PlatformSettings.create().isFeatureW()) logOut();
    }

    public final void clearUserDb() {
        new UserDatabase(context).clear();
    }

    public final void clearPreferenceValues() {
        prefs.setPlanName(null);
        prefs.setProductName(null);
        prefs.setMerchantBillingPlanId(null);
        prefs.setPlanInterval(null);
        prefs.setPlanStartDate(null);
        prefs.setPlanEndDate(null);
        // Long.MIN_VALUE marks each storage size and count as unknown rather than zero.
        prefs.setMaxStorageSpace(Long.MIN_VALUE);
        prefs.setUsedStorageSpace(Long.MIN_VALUE);
        prefs.setPhotosUsedStorageSpace(Long.MIN_VALUE);
        prefs.setVideosUsedStorageSpace(Long.MIN_VALUE);
        prefs.setMusicUsedStorageSpace(Long.MIN_VALUE);
        prefs.setDocumentsUsedStorageSpace(Long.MIN_VALUE);
        prefs.setPhotosCount(Long.MIN_VALUE);
        prefs.setVideosCount(Long.MIN_VALUE);
        prefs.setMusicCount(Long.MIN_VALUE);
        prefs.setDocumentsCount(Long.MIN_VALUE);
    }

    /**
     * Run by onLoginSucceeded when an account other than the stored one signs in: the per-user
     * stores below are reset, and the cache directory with everything under it is removed last.
     */
    public final void clearAllCaches() {
        AppLog.warn("AccountManager", "Going to clear caches and all ser data.");
        clearPreferenceValues();
        clearAvatarCache();
        clearTipPrefs();
        clearUserDb();
        clearDropboxToken();
        clearSocialPrefs();
        clearMiDrivePrefs();
        clearWallpaperPrefs();
        clearKelzarPrefs();
        EventBus.getInstance(context).post(AppEvent.LogInWithNewAccount, null);
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_WITH_NEW_ACCOUNT");
        new ShortlistPreferences(context).setShortlistValid(false);
        cache.clear();
        GalleryCacheHelper.getInstance().clearLocalCache();
        AuthState.getInstance().reset();
        EventDispatcher.getDefault().post(new LogOutEvent());
        ChallengeStore.clear();
        deleteRecursively(context.getCacheDir());
    }

    public final void clearKelzarPrefs() {
        KelzarPreferences kelzar = new KelzarPreferences(context);
        kelzar.setSubscriptionPending(false);
        kelzar.setKelzarUserId(null);
        kelzar.setFirstTimeSubscription(true);
    }

    public final void clearMiDrivePrefs() {
        new MiDrivePreferences(context).clear();
    }

    /**
     * Depth-first: children go before their directory, because File.delete only removes a
     * directory that is already empty.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles())
                deleteRecursively(f);
        }
        file.delete();
    }

    public final void clearDropboxToken() {
        new DropboxTokenStore(context).clearAuthToken();
    }

    public final void clearTipPrefs() {
        TipPreferences prefs = new TipPreferences(context);
        // Clears only when some tip state is stored.
        if (!prefs.isEmpty()) prefs.clearAll();
    }

    public final void clearWallpaperPrefs() {
        new WallpaperPreferences(context).clear();
    }

    public final void clearSocialPrefs() {
        SocialIntegrationFragment.clearSocialPrefs(context);
    }

    /**
     * null is stored as the Long.MIN_VALUE sentinel, which hasStoredUser reads as no user.
     */
    public final void storeUserId(Long userId) {
        if (userId != null)
            userStore.setUserIdLong(userId);
        else
            userStore.setUserIdLong(Long.MIN_VALUE);
    }

    public final void storeEmail(String email) {
        userStore.setUserEmail(email);
    }

    public final void storeToken(String token) {
        userStore.setUserId(token);
    }

    /**
     * Example: stored 42 and current 42 gives false; stored 42 and current 7, or nothing stored,
     * gives true. Must run before storeUserId overwrites the snapshot with the current id.
     */
    public final void updateAccountChanged() {
        accountChanged =
                getStoredUserId() == Long.MIN_VALUE ||
                        getStoredUserId() != getCurrentUserId();
    }

    public final void resetPromoState() {
        promoFailed = false;
        accountChanged = false;
        loginError = null;
    }

    /**
     * Example: a signed-in user on a free plan may still start a request whose destination
     * isGoogleNew; any other request needs a signed-out session, and nothing starts while a task
     * runs.
     */
    public final boolean canLogin(RequestData request) {
        return !isLoginInProgress() && (!isLoggedIn() || request.destination.isGoogleNew() && !isPaidPlan());
    }

    /**
     * Ignored while signed in or while a login or sign-up runs.
     */
    public void signUp(String firstName,
                       String lastName,
                       String email,
                       String language,
                       String consentVersion,
                       String promoCode,
                       String isUser18) {
        if (isLoggedIn() || isLoginInProgress()) {
            return;
        }
        promoFailed = false;
        accountChanged = false;
        AppLog.info("AccountManager", "sign up requested for " + firstName + " " + lastName + " <" + email + ">");

        signUpError = null;
        signUpTask = new CloudUploadTask(context, this, firstName, lastName, email, language, consentVersion, promoCode, isUser18);
        // Sent after signUpTask is set, so listeners already see isSignUpInProgress as true.
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
        signUpTask.execute();
    }

    /**
     * Starts a ResetPasswordTask for the email; ignored while one is running, and the challenge
     * store is cleared first.
     */
    public void startLogin(String email) {
        if (resetPasswordTask != null) {
            return;
        }
        ChallengeStore.clear();
        resetPasswordTask = new ResetPasswordTask(context, this, email);
        resetPasswordTask.execute();
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
    }

    /**
     * Starts a ConfirmAccountTask with the token; ignored while one is running, and sends no
     * broadcast, unlike startLogin.
     */
    public void startResetPassword(String token) {
        if (confirmAccountTask != null) {
            return;
        }
        confirmAccountTask = new ConfirmAccountTask(context, this, token);
        confirmAccountTask.execute();
    }

    public void resendConfirmation() {
        if (resendConfirmationTask != null) {
            return;
        }
        resendConfirmationTask = new ResendConfirmationTask(context, this);
        resendConfirmationTask.execute();
    }

    /**
     * Runs only when the media session is ready and no promo task is running; otherwise the code
     * is dropped, not queued.
     */
    public void verifyPromo(String promo) {
        boolean authorized = ((AuthSession) ServiceLocator.getMediaSession()).isReady();
        boolean inProgress = isPromoInProgress();
        AppLog.info("AccountManager", "verify promo code=%s authorized=%s inProgress=%s", promo, authorized, inProgress);
        if (authorized && !inProgress) {
            // The previous promo outcome is cleared before the new task starts, so listeners of
            // PROMO_VERIFICATION_CHANGED see the pending state.
            promoError = null;
            promoVerified = false;
            promoCode = promo;
            promoTask = new PromoCodeRequest(context, this, promo);
            LocalEventBroadcaster.getInstance().send("PROMO_VERIFICATION_CHANGED");
            promoTask.execute();
        }
    }

    public void loginWithProvider(AccountType type, String accCredential) {
        startLoginTask(RequestData.builder()
                .withAccount(type)
                .withToken(accCredential)
                .build());
    }

    public void loginWithCredentials(String username, String password) {
        startLoginTask(RequestData.builder()
                .withAccount(AccountType.createBrirotix())
                .withEmail(username)
                .withPassword(password)
                .withUsername(AccountUtils.isPersonal(getStoredToken(), username))
                .build());
    }

    /**
     * Returns silently when canLogin refuses; otherwise the promo and login error state is cleared
     * and the stored referral code rides along with the request.
     */
    public final void startLoginTask(RequestData destination) {
        if (!canLogin(destination)) {
            return;
        }

        resetPromoState();
        AppLog.info("AccountManager", "Login via %s", destination.destination.toString());
        destination.referralCode = AppPreferences.getInstance(context).getReferralCode();
        loginTask = new RequestTask(context, this, destination);
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
        loginTask.execute();
    }

    /**
     * False while any login or sign-up runs, even if the media session is already ready.
     */
    public boolean isLoggedIn() {
        return !isLoginInProgress() && ((AuthSession) ServiceLocator.getMediaSession()).isReady();
    }

    /** The token of the signed-in session (kept by SessionStore), null when none is kept. */
    public String getAuthToken() {
        return ServiceLocator.getSessionStore().getSessionToken();
    }

    public boolean isLoginInProgress() {
        return loginTask != null || signUpTask != null;
    }

    /** A login task is running (a sign-up is not counted). */
    public boolean isSigningIn() {
        return loginTask != null;
    }

    public boolean isSignUpInProgress() {
        return signUpTask != null;
    }

    /** A login to an account is running. */
    public boolean hasPendingAccount() {
        return getPendingAccount() != null;
    }

    /** The signed-in profile's account type, or null without a profile. */
    public AccountType getAccount() {
        UserProfile profile = getUserProfile();
        return profile != null ? profile.getUser() : null;
    }

    public boolean isPromoInProgress() {
        return promoTask != null;
    }

    public boolean isResetPasswordInProgress() {
        return resetPasswordTask != null;
    }

    public void enableAutoLogin() {
        prefs.setAutoLogin(true);
    }

    public void checkLoginState() {
        // Leaves skipped-login mode only when signed out with nothing running, and broadcasts the
        // change.
        if (!isLoggedIn() && !isLoginInProgress() && prefs.getSkippedLogin()) {
            prefs.setSkippedLogin(false);
            LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
        }
    }

    public void refreshIfNeeded() {
        // avatarLoaded stays false until an AvatarTask returns a real bitmap, so calls keep
        // retrying through the throttle.
        if (!avatarLoaded) {
            refreshUserInfoThrottled();
        }
    }

    // Submits at most one account info refresh per 15 seconds
    public void refreshUserInfoThrottled() {
        // elapsedRealtime is monotonic, so wall-clock changes don't disturb the window. Example:
        // after a submit at 100000 ms, a call at 110000 is dropped (10000 < 15000), while one at
        // 115000 submits and moves lastSyncTime to 115000.
        long now = SystemClock.elapsedRealtime();
        if (!isLoggedIn()) {
            return;
        }

        if (now - lastSyncTime >= TimeUnit.SECONDS.toMillis(15)) {
            lastSyncTime = now;
            SyncManager.getInstance().submitAsync(new RefreshAccountInfoTask());
        }
    }

    /**
     * Passes true only when feature V is on and the profile has no avatar file.
     */
    public void refreshAvatar() {
        if (isLoggedIn()) {
            if (PlatformSettings.create().isPremium()) {
                if (isUserIdUnset()) {
                    new AvatarTask(context, this, true).execute();
                } else {
                    new AvatarTask(context, this, false).execute();
                }
            } else {
                new AvatarTask(context, this, false).execute();
            }
        }
    }

    public void refreshUserInfo() {
        refreshUserInfo2(false);
    }

    /**
     * true skips the signed-in check; the finish handlers pass it because loginTask or signUpTask
     * is still set then, which makes isLoggedIn false.
     */
    public void refreshUserInfo2(boolean refreshProfile) {
        if (refreshProfile || isLoggedIn()) {
            SyncManager.getInstance().submitAsync(new RefreshProductOptionsTask());
            SyncManager.getInstance().submitAsync(new StorageUsageRefresher());
        }
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    /** Starts the account info's sync over: the throttle is cleared and a refresh goes out. */
    public void resetSync() {
        // Zeroing lastSyncTime lets the throttled call submit at once, provided uptime is at least
        // 15 seconds.
        lastSyncTime = 0;
        refreshUserInfoThrottled();
    }

    public boolean hasPendingSync() {
        return ServiceLocator.getSessionStore().hasPendingChanges();
    }

    public String getFirstName() {
        UserProfile profile = getUserProfile();
        return profile != null ? profile.getFirstName() : null;
    }

    public String getLastName() {
        UserProfile profile = getUserProfile();
        return profile != null ? profile.getLastName() : null;
    }

    public String getEmail() {
        UserProfile profile = getUserProfile();
        return profile != null ? profile.getEmailAddress() : null;
    }

    public String getFullName() {
        UserProfile profile = getUserProfile();
        return profile != null ? profile.getFullName() : null;
    }

    public boolean isAutoLogin() {
        return prefs.getAutoLogin();
    }

    public boolean isLoggedInOrSkipped() {
        return isLoggedIn() || prefs.getSkippedLogin();
    }

    public boolean isSkippedLogin() {
        return prefs.getSkippedLogin();
    }

    /** The consent form is an account's, so no consent dialog opens before a login or a skipped login. */
    public boolean isConsentDialogDisabled() {
        return !isLoggedInOrSkipped();
    }

    public String getPlanName() {
        return prefs.getPlanName();
    }

    public String getProductName() {
        return prefs.getProductName();
    }

    public String getBillingPlanId() {
        return prefs.getMerchantBillingPlanId();
    }

    public String getPlanInterval() {
        return prefs.getPlanInterval();
    }

    public boolean isAccountReadOnly() {
        return prefs.getAccountReadOnly();
    }

    /** True when sharing to an app must first ask the user to sign in. */
    public boolean isLoginRequired() {
        return !isLoggedIn();
    }

    /** True when the signed-in account may only read. */
    /** 1 for a signed-in, unrestricted user who may use the cloud features (family drives), else 0 (limited). */
    public int getUserType() {
        return Analytics.isAvailable(this) ? 1 : 0;
    }

    public boolean isPaidPlan() {
        UserProfile profile = getUserProfile();
        return profile != null && profile.getPlan().isPaid();
    }

    public boolean isAccountPlanActive() {
        UserProfile profile = getUserProfile();
        return profile != null && profile.getPlan().isActive();
    }

    public boolean isAccountChanged() {
        return accountChanged;
    }

    /**
     * True with no profile, or with no avatar file (id 0).
     */
    public boolean isUserIdUnset() {
        UserProfile profile = getUserProfile();
        return profile == null || profile.getAvatarFileId() == 0L;
    }

    public boolean isTwoFactorEnabled() {
        UserProfile profile = getUserProfile();
        return profile != null && profile.isTwoFactor();
    }

    /**
     * The take methods read and clear, so each error is handed out once.
     */
    public UserRecoverableAuthException takeRecoverableAuthError() {
        UserRecoverableAuthException error = recoverableAuthError;
        recoverableAuthError = null;
        return error;
    }

    public Exception takeLoginError() {
        Exception error = loginError;
        loginError = null;
        return error;
    }

    /**
     * Returns and clears loginError only when it is a LocalizedException; any other error stays
     * for takeLoginError.
     */
    public LocalizedException takeSignUpError() {
        Exception error = loginError;
        if (error instanceof LocalizedException) {
            LocalizedException localizedError = (LocalizedException) error;
            loginError = null;
            return localizedError;
        }
        return null;
    }

    public LocalizedException takeSignUpErrorOnce() {
        LocalizedException error = signUpError;
        signUpError = null;
        return error;
    }

    public LocalizedException takeResetPasswordError() {
        LocalizedException error = resetPasswordError;
        resetPasswordError = null;
        return error;
    }

    public LocalizedException takeQualifyingError() {
        LocalizedException error = resendConfirmationError;
        resendConfirmationError = null;
        return error;
    }

    public LocalizedException takeConfirmationError() {
        LocalizedException error = confirmAccountError;
        confirmAccountError = null;
        return error;
    }

    public boolean isPromoFailed() {
        return promoFailed;
    }

    public void setPromoFailed(boolean promoFailed) {
        this.promoFailed = promoFailed;
    }

    /**
     * The destination of the running login task, or null when none runs; sign-ups are not counted.
     */
    public AccountType getPendingAccount() {
        return loginTask != null ? loginTask.getDestination() : null;
    }

    /**
     * The menu avatar is used only in internal builds when the profile has no avatar file.
     */
    public SettingsSource<Bitmap> getAvatarForSize(int sizeResId) {
        if (App.isInternalBuild() && isUserIdUnset()) {
            return loadAvatarSingleMenu(sizeResId);
        } else {
            return loadAvatarSingle(sizeResId);
        }
    }

    public SettingsSource<Bitmap> loadAvatarSingleDefault() {
        return SettingsSource.<Bitmap>create(emitter -> loadDefaultAvatar(emitter))
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get());
    }

    public final SettingsSource<Bitmap> loadAvatarSingleMenu(int sizeResId) {
        return SettingsSource.<Bitmap>create(emitter -> loadMenuAvatar(sizeResId, emitter))
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get());
    }

    /**
     * A cached bitmap for sizeResId is emitted if present; an empty result falls through to the
     * base avatar, which is scaled and cached on the computation scheduler before results come
     * back on the main thread.
     */
    public SettingsSource<Bitmap> loadAvatarSingle(int sizeResId) {
        return SettingsSource.<Bitmap>create(emitter -> loadCachedAvatar(sizeResId, emitter))
                // Not cached yet: scale the default avatar and cache it
                .switchIfEmpty(loadAvatarSingleDefault()
                        .observeOn(SchedulerProvider.getComputationScheduler())
                        .map(loaded -> scaleAndCacheAvatar(sizeResId, loaded)))
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get());
    }

    /**
     * avatarBitmap is loaded lazily from the default drawable, but onAvatarTaskFinished replaces
     * it with the fetched avatar, so this emits whichever is current; a failed load completes
     * empty.
     */
    public final void loadDefaultAvatar(Callback2 emitter) throws Exception {
        if (avatarBitmap == null) {
            avatarBitmap = BitmapLoader.load(context, R.drawable.i_48_avatar_default);
        }
        Bitmap bitmap = avatarBitmap;
        if (bitmap != null) {
            emitter.onSuccess(bitmap);
        } else {
            emitter.onComplete();
        }
    }

    public final void loadMenuAvatar(int sizeResId, Callback2 emitter) throws Exception {
        // Scaled once to the first requested size and kept; later calls reuse that bitmap whatever
        // sizeResId they pass, and a failed drawable load completes empty.
        if (menuAvatarBitmap == null) {
            int avatarSize = context.getResources().getDimensionPixelSize(sizeResId);
            Bitmap loaded = BitmapLoader.load(context, R.drawable.i_48_avatar_default_menu);
            if (loaded != null) {
                menuAvatarBitmap = Bitmap.createScaledBitmap(loaded, avatarSize, avatarSize, true);
            }
        }
        Bitmap bitmap = menuAvatarBitmap;
        if (bitmap != null) {
            emitter.onSuccess(bitmap);
        } else {
            emitter.onComplete();
        }
    }

    public final void loadCachedAvatar(int sizeResId, Callback2 emitter) throws Exception {
        boolean hit;
        Bitmap cached;
        // containsKey and get run under the map's own lock so no put or clear slips between them;
        // the synchronized map guards only single calls.
        synchronized (bitmapCache) {
            hit = bitmapCache.containsKey(sizeResId);
            cached = bitmapCache.get(sizeResId);
        }
        if (hit) {
            emitter.onSuccess(cached);
        } else {
            emitter.onComplete();
        }
    }

    public final Bitmap scaleAndCacheAvatar(int sizeResId, Bitmap loaded) throws Exception {
        int avatarSize = context.getResources().getDimensionPixelSize(sizeResId);
        // getDimensionPixelSize gives pixels, e.g. a 40dp dimension on a 2.0-density screen gives
        // 80, so the avatar becomes 80 x 80 before being converted and cached.
        Bitmap scaled = BitmapConverter.convert(Bitmap.createScaledBitmap(loaded, avatarSize, avatarSize, true));
        bitmapCache.put(sizeResId, scaled);
        return scaled;
    }

    /**
     * Also drops the stored medium avatar URL and resets avatarLoaded, so refreshIfNeeded will ask
     * for account info again.
     */
    public final void clearAvatarCache() {
        new ApiPreferences(context).setUserAvatarUrlMedium(null);
        avatarBitmap = BitmapLoader.load(context, R.drawable.i_48_avatar_default);
        avatarLoaded = false;
        bitmapCache.clear();
    }

    public final void onAvatarTaskFinished(ApiTask<?> task) {
        // A failed task changes nothing; a success with no bitmap falls back to the default
        // drawable and leaves avatarLoaded false.
        if (task.isSuccess()) {
            Bitmap bitmap = ((AvatarTask) task).getResult();
            if (bitmap != null) {
                avatarLoaded = true;
            } else {
                bitmap = BitmapLoader.load(context, R.drawable.i_48_avatar_default);
                avatarBitmap = bitmap;
                avatarLoaded = false;
            }
            // The per-size cache is cleared after the base avatar changes so later loads rescale
            // from the new bitmap.
            avatarBitmap = Utilities.cropToSquare(bitmap);
            bitmapCache.clear();
            LocalEventBroadcaster.getInstance().send("ACTION_USERPIC_UPDATED");
        }
    }

    public final void onLoginFinished() {
        // Read first, because onLoginSucceeded clears the promo code in AppPreferences.
        String storedPromoCode = AppPreferences.getInstance(context).getPromoCode();

        if (loginTask.isSuccess()) {
            AppLog.info("AccountManager", "<%s> logged in with id = %d, email is %s",
                    loginTask.getDestination(), getCurrentUserId(), StringUtils.isEmpty(getEmail()) ? "null" : "not null");
            initAuth();

            // HTTP 201 Created marks a newly created account; any other success counts as a login
            // to an existing one.
            boolean isNew = loginTask.getStatusCode() == 201;
            newAccount = isNew;
            if (isNew) {
                ((AppCallback) ((StepWithName) ChallengeStore.getInstance().setPromoCode(null))
                        .named(loginTask.getSourceKey())).execute();
            } else {
                EventTracker.trackLogIn();
            }

            // Order matters: updateAccountChanged and onLoginSucceeded compare against the
            // previous user's snapshot, which storeUserId overwrites only afterwards.
            prefs.setSkippedLogin(false);
            updateAccountChanged();
            onLoginSucceeded();

            // true is needed here because loginTask is still set, so isLoggedIn is false.
            refreshUserInfo2(true);
            storeUserId(getCurrentUserId());
            storeEmail(getEmail());
            storeToken(getCurrentUserIdString());
        } else {
            String lockoutStatus;

            Exception exception = loginTask.getException();
            int statusCode = loginTask.getStatusCode();
            AppLog.error("AccountManager", "failed to login", exception);
            // An error body that fails to parse leaves lockoutStatus null and falls through to the
            // status-code checks.
            try {
                lockoutStatus = AccountStatus.fromJson(loginTask.getErrorMessage()).lockout_status;
            } catch (IOException e) {
                AppLog.warn("AccountManager", "Error while deserialization for:" + loginTask.getErrorMessage());
                lockoutStatus = null;
            }
            // 401 with the inaccessible lockout gives the deletion message with the support link,
            // 401 from a Brirotix account gives invalid credentials, 409 or 418 the account-type
            // dialog, 419 keeps the raw exception, other positive codes the unknown error, and 0
            // or below (no response) a NoInternetException; e.g. 500 gives the unknown error.
            if (lockoutStatus != null && lockoutStatus.equals(LockoutStatus.INACCESSIBLE.getValue()) && statusCode == 401) {
                Object[] formatArgs = {PlatformSettings.create().getSupportLink()};
                loginError = new LocalizedException(0, R.string.login_user_in_deletion_error, formatArgs);
            } else if (statusCode == 401 && loginTask.getDestination().isBrirotix()) {
                Object[] formatArgs = new Object[0];
                loginError = new LocalizedException(0, R.string.login_error_invalid_credentials, formatArgs);
            } else if (statusCode != 418 && statusCode != 409) {
                if (statusCode == 419) {
                    loginError = exception;
                } else if (statusCode > 0) {
                    Object[] formatArgs = new Object[0];
                    loginError = new LocalizedException(0, R.string.login_unknown_error, formatArgs);
                } else {
                    loginError = new NoInternetException();
                }
            } else {
                loginError = new AccountTypeErrorDialog();
            }
            // Failures are tracked only when a server status came back.
            if (statusCode > 0) {
                Chain chain = (Chain) EventTracker.observeFailedLogin().withErrorCode(ErrorType.fromStatusCode(statusCode));
                ((AppCallback) chain.chain(AccountProvider.fromAccount(loginTask.getDestination()))).execute();
            }
        }
        int statusCode = loginTask.getStatusCode();
        boolean isBrirotix = loginTask.getDestination().isBrirotix();
        // When a login to a non-Brirotix account creates the account, a promo code saved earlier
        // is verified; verifyPromo still needs a ready session.
        if (statusCode == 201 && !isBrirotix && !StringUtils.isEmpty(storedPromoCode)) {
            verifyPromo(storedPromoCode);
        }
        // Cleared last so the broadcast reports the login as finished; the steps above still read
        // loginTask.
        loginTask = null;
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
    }

    public final void onSignUpFinished() {
        if (signUpTask.isSuccess()) {
            AppLog.info("AccountManager", "signed up in with id = " + getCurrentUserId() + ", email = " + getEmail());

            initAuth();

            ((AppCallback) ((StepWithName) ChallengeStore.getInstance().setPromoCode(signUpTask.promoCode))
                    .named(signUpTask.getFolderName())).execute();
            // The code is saved to the account preferences only when the sign-up verified it.
            promoVerified = signUpTask.promoVerified;
            promoCode = signUpTask.promoCode;
            prefs.setSkippedLogin(false);
            if (promoVerified) {
                prefs.setPromoCode(promoCode);
            }
            updateAccountChanged();
            onLoginSucceeded();

            // true as in onLoginFinished, since signUpTask is still set.
            refreshUserInfo2(true);

            storeUserId(getCurrentUserId());
            storeEmail(getEmail());
            storeToken(getCurrentUserIdString());
        } else {
            Exception exception = signUpTask.getException();
            int statusCode = signUpTask.getResultCode();
            AppLog.error("AccountManager", "failed to sign up", exception);
            // MiDriveIoException means an invalid email address, 409 a taken email, 418 the
            // account-type dialog, and anything else an unknown error.
            if (exception instanceof MiDriveIoException) {
                signUpError = new LocalizedException(0, R.string.login_invalid_email_address);
            } else if (statusCode == 409) {
                signUpError = new LocalizedException(0, R.string.login_error_email_address_taken);
            } else if (statusCode == 418) {
                signUpError = new AccountTypeErrorDialog();
            } else {
                signUpError = new UnknownLoginException();
            }

            if (statusCode > 0) {
                ((AppCallback) ChallengeStore.getFailureTracker().withErrorCode(ErrorType.fromStatusCode(statusCode))).execute();
            }
        }
        // Checked after both branches, so a promo check that failed during sign-up is flagged even
        // when the sign-up itself succeeded.
        Exception verifyError = signUpTask.getVerifyError();
        if (verifyError != null) {
            promoFailed = true;
            AppLog.error("AccountManager", "failed verifyPromo during sign up", verifyError);
        }
        signUpTask = null;
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
    }

    public final void onSecondaryFinished() {
        secondaryError = null;
        throw null;
    }

    public final void onPromoVerified() {
        if (promoTask.isSuccess()) {
            AppLog.info("AccountManager", "Verification promo success");
            promoVerified = true;
            promoFailed = false;
        } else {
            AppLog.error("AccountManager", "Failed enter promo code", promoTask.getException());
            promoFailed = true;
        }
        // Cleared before the broadcast so listeners read isPromoInProgress as false.
        promoTask = null;
        LocalEventBroadcaster.getInstance().send("PROMO_VERIFICATION_CHANGED");
    }

    public final void onResetPasswordFinished() {
        // Cleared first so a success leaves no stale error.
        resetPasswordError = null;
        if (!resetPasswordTask.isSuccess()) {
            resetPasswordError = new LocalizedException(R.string.login_reset_password_error_title, R.string.login_unknown_error);
        }
        resetPasswordTask = null;
        LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_STATE_CHANGED");
    }

    public final void onConfirmAccountFinished() {
        confirmAccountError = null;
        if (!confirmAccountTask.isSuccess()) {
            confirmAccountError = new LocalizedException(R.string.confirm_account_error_title, R.string.confirm_account_error_body);
        }
        confirmAccountTask = null;
    }

    public final void onResendConfirmationFinished() {
        resendConfirmationError = null;
        if (!resendConfirmationTask.isSuccess()) {
            resendConfirmationError = new LocalizedException(R.string.resend_confirmation_error_title, R.string.login_unknown_error);
        }
        // The outcome goes out through the event dispatcher with the success flag, unlike the
        // local broadcasts of the other handlers.
        EventDispatcher.getDefault().post(new LoginStateEvent(resendConfirmationTask.isSuccess()));
        resendConfirmationTask = null;
    }

    @Override
    public void onComplete(ApiTask<?> task) {
        // Each task is matched by reference to the field that started it; AvatarTask is matched by
        // type because no field keeps it.
        if (task == loginTask) {
            onLoginFinished();
        } else if (task == signUpTask) {
            onSignUpFinished();
        } else if (task instanceof AvatarTask) {
            onAvatarTaskFinished(task);
        } else if (task == promoTask) {
            onPromoVerified();
        } else if (task == resetPasswordTask) {
            onResetPasswordFinished();
        } else if (task == confirmAccountTask) {
            onConfirmAccountFinished();
        } else if (task == resendConfirmationTask) {
            onResendConfirmationFinished();
        } else if (task == null) {
            onSecondaryFinished();
        }
    }

    /**
     * Runs after each successful login or sign-up and from logOut; zeroing lastSyncTime reopens
     * the refresh throttle.
     */
    public final void onLoginSucceeded() {
        lastSyncTime = 0;
        Long storedUserId = getStoredUserId();
        // Example: stored 42 and current 7 clears the per-user caches; stored 42 and current 42,
        // or nothing stored, posts the same-account events.
        if (storedUserId != Long.MIN_VALUE && !storedUserId.equals(getCurrentUserId())) {
            clearAllCaches();
        } else {
            EventBus.getInstance(context).post(AppEvent.LogInWithSameAccount, null);
            LocalEventBroadcaster.getInstance().send("ACTION_LOGIN_WITH_SAME_ACCOUNT");
        }

        // The family-drive invite refresh is submitted only when the app stats count is exactly 1.
        if (Analytics.getInstance(context).getAppStats().getCount() == 1) {
            SyncManager.getInstance().submitAsync(new FamilyDriveInviteRefresher(true));
        }

        AppPreferences preferences = AppPreferences.getInstance(context);
        // Referral and promo codes are used up by this login and cleared.
        preferences.setReferralCode(null);
        preferences.setPromoCode(null);

        FirebaseCloudMessagingService.sendStoredToken(context);
    }

    public final void initAuth() {
        ChallengeStore.clear();
    }

    /**
     * Null when the session has no connection; the profile getters in this class then return null
     * or false.
     */
    public final UserProfile getUserProfile() {
        return ((AuthSession) ServiceLocator.getMediaSession()).getConnection();
    }

    public String getCurrentUserIdString() {
        UserProfile profile = getUserProfile();
        String telephoneNumber = profile != null ? profile.getTelephoneNumber() : null;
        return !TextUtils.isEmpty(telephoneNumber) ? telephoneNumber : null;
    }

    public String getAccountFirstName() {
        UserProfile profile = getUserProfile();
        String backupTelephoneNumber = profile != null ? profile.getBackupTelephoneNumber() : null;
        return !TextUtils.isEmpty(backupTelephoneNumber) ? backupTelephoneNumber : null;
    }

    public long getMaxStorageSpace() {
        return prefs.getMaxStorageSpace();
    }

    public long getUsedStorageSpace() {
        return prefs.getUsedStorageSpace();
    }

    public long getPhotosUsedStorageSpace() {
        return prefs.getPhotosUsedStorageSpace();
    }

    public long getVideosUsedStorageSpace() {
        return prefs.getVideosUsedStorageSpace();
    }

    public long getMusicUsedStorageSpace() {
        return prefs.getMusicUsedStorageSpace();
    }

    public long getDocumentsUsedStorageSpace() {
        return prefs.getDocumentsUsedStorageSpace();
    }

    public long getPhotosCount() {
        return prefs.getPhotosCount();
    }

    public long getVideosCount() {
        return prefs.getVideosCount();
    }

    public long getMusicCount() {
        return prefs.getMusicCount();
    }

    public long getDocumentsCount() {
        return prefs.getDocumentsCount();
    }
}
