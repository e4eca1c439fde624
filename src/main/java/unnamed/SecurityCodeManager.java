/*
 * Keeps the account security code in memory, checks an entered code either against the stored copy
 * or through the online API, and tracks progress in an atomic int. The int is 0 at start and after
 * reset or consumeState, 1 while checking, 2 when authenticated and 3 after a failed check. Every
 * successful transitionState pushes 0 to stateSubject, which runOnStateChange subscribers use to
 * rerun their action. The KeyLoader gets a holder backed by text13 of the settings, and flags 15,
 * 16, 19 and 25 record setup steps. checkCode needs state 0, so after a failure consumeState or
 * reset must run before another check.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service used to manage the account security code.
 */
public final class SecurityCodeManager {

    /**
     * Builds an instance from a CacheContext through the single-argument constructor.
     */
    public static final ComponentFactory<SecurityCodeManager> CREATOR = (context) -> new SecurityCodeManager(context);

    public enum CodeState {
        None,
        IncorrectCode,
        Other,
    }

    public final Context context;
    public final CloudAccountSecurityCodeStore biometricHelper;
    public final KeyLoader secureStorage;
    public final PreferenceStore settings;
    public final SecurityCodeApi onlineApi;
    public final AtomicInteger state = new AtomicInteger();
    public final StateSubject<Object> stateSubject = StateSubject.l0();
    /**
     * Set by checkCode before validation and by onCodeAccepted, and cleared by reset or a failed
     * check. needsAuthentication and ensureCodeReady read it.
     */
    public volatile CodeRequest securityCode;
    /**
     * Outcome of the latest failed check; consumeState returns it.
     */
    public volatile CodeState lastValidation;

    public SecurityCodeManager(CacheContext context) {
        this(context.getContext(), new PreferenceStore(context), ServiceLocator.getInstance().getSecurityCodeApi());
    }

    public SecurityCodeManager(Context context, PreferenceStore settingsService, SecurityCodeApi onlineApi) {
        this.context = context;
        this.settings = settingsService;
        this.onlineApi = onlineApi;
        StringHolder stringHolder = new StringHolder() {
            @Override
            public void setValue(String value) {
                settingsService.setText13(value);
            }

            @Override
            public String get() {
                return settingsService.getText13();
            }
        };
        secureStorage = new KeyLoader(stringHolder, context, "AccountSecurityCode");
        biometricHelper = new CloudAccountSecurityCodeStore(context);
    }

    /**
     * Loads the security code from secure storage.
     *
     * @param contract used to trigger user authentication; when given, nothing is loaded
     *                 unless secure storage is enabled
     * @return the stored security code, or an empty source
     */
    public SettingsSource<CodeRequest> loadSecurityCode(MessageListener contract) {
        AppLog.info("LocalSecurityCodeManager", "loadSecurityCode");
        // With a null contract it always loads; with a contract it loads only when flag16 is set,
        // and otherwise returns SettingsSource.k().
        if (contract == null || settings.isFlag16()) {
            return secureStorage.loadAsync(contract)
                    .t(CodeRequest::create);
        } else {
            return SettingsSource.k();
        }
    }

    public BaseCompletable clearCode(CodeRequest oldCode) {
        return secureStorage.deleteKey(oldCode.getValue())
                .l(this::markSetupDone);
    }

    /**
     * Marks setup as done through flag15 and tracks the securityCodeStored analytics event.
     */
    public final void markSetupDone() throws Exception {
        settings.saveFlag15(true);
        Analytics.getInstance(context).getTracker()
            .track(FactoryRegistry.securityCodeStored);
    }

    /**
     * A null code returns an already completed BaseCompletable and touches no storage. Otherwise
     * the code's value goes to deleteKey, the code to the biometric store's saveCode, and
     * markCodeSet sets flag19. setupCode does the same but also sets flags 25 and 15.
     */
    public BaseCompletable setNewCode(CodeRequest newCode) {
        if (newCode == null) {
            return BaseCompletable.complete();
        }

        AppLog.info("LocalSecurityCodeManager", "set new security code");
        return secureStorage.deleteKey(newCode.getValue())
                .e(biometricHelper.saveCode(newCode))
                .l(this::markCodeSet);
    }

    public BaseCompletable setupCode(CodeRequest code) {
        if (code == null) {
            return BaseCompletable.complete();
        }

        AppLog.info("LocalSecurityCodeManager", "setup security code");
        return secureStorage.deleteKey(code.getValue())
                .e(biometricHelper.saveCode(code))
                .l(this::markCodeSetupComplete);
    }

    public el2 runOnStateChange(ThrowingRunnable action, BaseScheduler scheduler) {
        return stateSubject.Y(scheduler)
                .T((n) -> runAction(action, n));
    }

    public void checkCode(CodeRequest checkCode, boolean offline) {
        AppLog.info("LocalSecurityCodeManager", "checkCode, state: %d", state.get());
        // Proceeds only if the state moves from 0 to 1, so a call during a check, after
        // authentication or before a failure was consumed returns silently.
        if (!transitionState(0, 1)) {
            return;
        }

        securityCode = checkCode;
        SettingsSource<CodeRequest> codeSource = offline
                ? loadSecurityCode(null)
                : checkCodeOnline(checkCode);
        // The loaded or online code is compared with isSameCode, and the outcome reaches
        // onCodeChecked or onValidationError.
        codeSource.m((c) -> isSameCode(checkCode, c))
                .F(SettingsSource.l(new IncorrectCodeException(-1))) // wrong comparison means wrong code
                .I()
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .subscribe(this::onCodeChecked, this::onValidationError);
    }

    public final SettingsSource<CodeRequest> checkCodeOnline(CodeRequest newCode) {
        AppLog.info("LocalSecurityCodeManager", "checkCodeOnline");
        return onlineApi.fetchProtectedItems(newCode)
                .e(setNewCode(newCode)) // successful call means correct code, so we store it
                .f(SettingsSource.s(newCode)); // complete onCodeChecked method
    }

    public void reset() {
        // Forces the state to 0 from any value; stateSubject is notified only if it was not 0
        // already.
        securityCode = null;
        transitionState(-1, 0);
    }

    public ValueSource<Boolean> observeNeedsAuthentication() {
        return ValueSource.u(this::needsAuthentication);
    }

    public BaseCompletable ensureCodeAvailable() {
        return BaseCompletable.defer(this::ensureCodeReady);
    }

    /**
     * Hands out a failure once: the first call after a failed check moves 3 to 0 and returns
     * lastValidation, e.g. IncorrectCode. A second call, or any call in another state, returns
     * None and leaves the state unchanged.
     */
    public CodeState consumeState() {
        if (state.compareAndSet(3, 0)) {
            return lastValidation;
        }

        return CodeState.None;
    }

    /**
     * Whether to offer fingerprint unlock once the code was entered: the device reads fingerprints
     * and the code is not kept for fingerprint unlock yet.
     */
    public Single<Boolean> shouldSuggestFingerprint() {
        return Single.fromCallable(() -> !settings.isFlag16()
                && FingerprintAesCipher.isAuthenticationAvailable(context));
    }

    public boolean isAuthenticated() {
        return state.get() == 2;
    }

    public boolean isChecking() {
        return state.get() == 1;
    }

    public BaseCompletable authenticate(MessageListener contract) {
        AppLog.info("LocalSecurityCodeManager", "authenticate");
        return loadSecurityCode(contract)
                .j(this::onCodeAccepted)
                .i(SecurityCodeManager::logAuthError)
                .r()
                .v(SecurityCodeManager::authenticateWithRetry);
    }

    public final void onCodeAccepted(CodeRequest code) throws Exception {
        securityCode = code;
        // Moves to state 2 from any state, since -1 skips the source check.
        transitionState(-1, 2);
    }

    public final void onCodeChecked(CodeRequest code) throws Exception {
        AppLog.info("LocalSecurityCodeManager", "check code success, current state: %d", state.get());
        // Moves only from 1 to 2, so if reset ran during the check the state stays 0.
        transitionState(1, 2);
    }

    public final void onValidationError(Throwable e) throws Exception {
        boolean incorrectCode = e instanceof IncorrectCodeException;

        // Only IncorrectCodeException maps to IncorrectCode; every other error maps to Other.
        lastValidation = incorrectCode ? CodeState.IncorrectCode : CodeState.Other;
        // The code is cleared only while the check is still running; after a reset the code is
        // already null.
        if (state.get() == 1) {
            securityCode = null;
        }
        transitionState(1, 3);

        // Server status and response errors show a server error, and IOExceptions a network error.
        // Only unexpected errors that are not incorrect codes are logged.
        if (e instanceof StatusCodeException || e instanceof UnexpectedResponseException) {
            ErrorNotifications.showServerError();
        } else if (e instanceof IOException) {
            ErrorNotifications.showNetworkError();
        } else if (!incorrectCode) {
            AppLog.error("LocalSecurityCodeManager", "validate error", e);
        }
    }

    /**
     * A state1 of -1 sets state2 from any value and counts as success only when the old value
     * differed; otherwise a compare-and-set is needed. Example: in state 2, transitionState(-1, 2)
     * returns false and emits nothing, and transitionState(1, 3) from state 0 also returns false.
     */
    public final boolean transitionState(int state1, int state2) {
        boolean success;
        if (state1 == -1) {
            success = state.getAndSet(state2) != state2;
        } else {
            success = state.compareAndSet(state1, state2);
        }

        if (success) {
            stateSubject.onNext(0);
        }

        return success;
    }

    public final void enableSecurityCode() throws Exception {
        settings.setFlag16(true);
    }

    /**
     * Does nothing on the legacy API or with no code in memory. Otherwise it runs clearCode on the
     * code and then enableSecurityCode, which sets flag16.
     */
    public final gc1 ensureCodeReady() throws Exception {
        if (FingerprintAesCipher.isLegacyApi()) {
            return BaseCompletable.complete();
        }

        CodeRequest code = securityCode;
        if (code == null) {
            return BaseCompletable.complete();
        } else {
            return clearCode(code)
                    .l(this::enableSecurityCode);
        }
    }

    public static void logAuthError(Throwable t) throws Exception {
        AppLog.error("LocalSecurityCodeManager", "authenticate error", t);
    }

    /**
     * Null-safe equality, so two null codes count as the same.
     */
    public static boolean isSameCode(CodeRequest checkCode, CodeRequest loadedCode) throws Exception {
        return ObjectUtils.equalsNullSafe(loadedCode, checkCode);
    }

    public static void runAction(ThrowingRunnable action, Object n) throws Exception {
        action.run();
    }

    public final void markCodeSet() throws Exception {
        settings.setFlag19(true);
    }

    public final void markCodeSetupComplete() throws Exception {
        settings.setFlag19(true);
        settings.setFlag25(true);
        settings.saveFlag15(true);
    }

    public static Publisher2 authenticateWithRetry(ErrorStream p) throws Exception {
        return p.A(SecurityCodeManager::retryOnThrottle);
    }

    /**
     * True only on a non-legacy API with a code in memory, flag16 unset and fingerprint
     * authentication available.
     */
    public final Boolean needsAuthentication() throws Exception {
        if (FingerprintAesCipher.isLegacyApi()) {
            return false;
        }

        if (securityCode == null) {
            return false;
        } else {
            return !settings.isFlag16() &&
                    FingerprintAesCipher.isAuthenticationAvailable(context);
        }
    }

    /**
     * A retry waits 500 ms on the IO scheduler and is logged. Any other throwable is given to
     * QueryStream.u unchanged.
     */
    public static Publisher2 retryOnThrottle(Throwable t) throws Exception {
        Publisher2 p;
        if (t instanceof ErrorCodeException) {
            int errorCode = ((ErrorCodeException) t).getCode();
            // on API 23+, error code 5 is retried after a short delay
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && errorCode == 5) {
                p = QueryStream.l0(500, TimeUnit.MILLISECONDS, SchedulerProvider.getIoScheduler())
                            .p(SecurityCodeManager::logRetry);
            } else {
                p = QueryStream.u(t);
            }
        } else {
            p = QueryStream.u(t);
        }
        return p;
    }

    /**
     * The emitted value is ignored; the call only logs the retry.
     */
    public static void logRetry(Long n) throws Exception {
        AppLog.info("LocalSecurityCodeManager", "retry authentication");
    }

}
