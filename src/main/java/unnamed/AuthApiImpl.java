/*
 * Keeps the signed-in profile, the session token and the refresh token in atomic references, and
 * runs the account calls over HTTP: email or social sign-in, account creation, password reset
 * request, email confirmation and resend, account fetch and password check. Each sign-in or
 * creation first gets a new session token from /session, then posts its body with that token. On
 * 200 or 201 it stores the token and rebuilds the profile with the returned account id. On a new
 * sign-in it also switches the sync manager to that account and waits for three refresh tasks.
 * restoreSession repeats the stored sign-in when a request's token was rejected, and every change
 * of user or token is reported to the session store returned by getListener.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.brirotix.app.App;
import com.brirotix.app.AppLocale;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthApiImpl extends ApiClient2 implements AuthSession {

    /**
     * Addresses already seen locked out. The set is shared by all instances and synchronized;
     * because add is true only the first time, ChallengeStore is cleared once per address while
     * the process lives.
     */
    public static final Set<String> lockedEmails = Collections.synchronizedSet(new HashSet<>());
    /**
     * Fed to SHA-1 before the input in hashEmail, so log lines carry a salted hash rather than the
     * raw value; getBytes uses the platform default charset.
     */
    public static final byte[] hashSalt = "ZslApn5582HXbKhuX3Ff".getBytes();

    /**
     * Current profile; a null profile, or a user id of Long.MIN_VALUE, means nobody is signed in
     * (getTimestamp, isReady).
     */
    public final AtomicReference<UserProfile> session;
    /**
     * Read by the header transformer below on each request and passed to the authenticated
     * clients; swapped by setSessionToken, clearSessionTokenIfMatches and restoreSession.
     */
    public final AtomicReference<String> sessionToken;
    public final AtomicReference<String> refreshToken;

    public AuthApiImpl(Context context, ApiConfig config,
                       Observable<ApiService> usApi, Observable<ApiService> euApi, Observable<ApiService> ukApi,
                       String sessionToken, String refreshToken, UserProfile user) {

        super(context, config, usApi, euApi, ukApi);
        this.session = new AtomicReference<>(user);
        this.sessionToken = new AtomicReference<>(sessionToken);
        this.refreshToken = new AtomicReference<>(refreshToken);
        // The requests that the API client sends for the sync tasks carry the session that this client holds.
        addListener(new Transformer() {
            @Override
            public RequestBuilder apply(RequestBuilder request) {
                // The token is read when each request is built, so a token stored after
                // construction is picked up; with no token the header is left off.
                if (getSessionToken() != null) {
                    request.headersBuilder.header("x-brirotix-session-key", getSessionToken());
                }
                return request;
            }

            @Override
            public RequestBuilder applyWith(RequestBuilder request, ApiResponse response) {
                return null;
            }
        });
    }

    public static Interceptor getDefaultApi() {
        return ApiClient2.serverErrorInterceptor();
    }

    public static Interceptor getSecureApi() {
        return ApiClient2.requestLoggingInterceptor();
    }

    public static Interceptor getRetryApi() {
        return ApiClient2.serverTimeInterceptor();
    }

    /**
     * Builds the query unencoded, for example "DEFPROMO" gives "?promoCode=DEFPROMO", so callers
     * pass plain codes.
     */
    public static String promoQuery(String promo) {
        return String.format("?promoCode=%s", promo);
    }

    public synchronized UserProfile2 fetchAccount() throws ApiException, IOException, WrappedException {
        return loadAccount();
    }

    /**
     * fetchAccount's load without the client's lock, for the account refresh that a sign-in awaits while it holds
     * that lock.
     */
    public UserProfile2 loadAccount() throws ApiException, IOException, WrappedException {

        // The token comes from the service locator's instance, not from this object's sessionToken
        // field.
        String temp = ServiceLocator.getInstance().getSessionToken();

        HttpRequest2 httpRequest2 = newRequest("/accounts")
                .get().build();

        ApiResponse apiResponse = null;
        UserProfile2 result;
        try {
            apiResponse = newAuthClient(temp, getRefreshToken()).newCall(httpRequest2).execute();
            // The body is parsed before the status check; a result is returned only for 200 or
            // 201, and any other code throws ApiException carrying the response.
            result = GsonHelper.readJson(apiResponse, UserProfile2.class);

            if (apiResponse.getCode() != HttpURLConnection.HTTP_OK && apiResponse.getCode() != HttpURLConnection.HTTP_CREATED) {
                throw new ApiException(apiResponse);
            }
        } finally {
            Utilities.closeHolder(apiResponse);
        }

        return result;
    }

    /**
     * Handles a 419 sign-in reply. It builds a LoginChallenge from the device id, session token,
     * phone digits and credentials, then waits for a ChallengeRequest2 run by the sync manager. If
     * the wait is interrupted it returns normally; if no challenge is required it throws
     * ApiException; otherwise it throws ScopedRepositoryHolder carrying the challenge.
     */
    public final void startTwoFactorChallenge(ApiResponse response, Organization org, String sessionToken) throws IOException, ApiException {
        String deviceUid = EnableTfaSyncTask.generateDeviceId();
        PhoneDisplayInfo tfaDetails = PhoneDisplayInfo.parse(response.getBody());
        // Missing display digits become an empty string, while the backup digits are set only when
        // present.
        String tel = tfaDetails.telephoneDisplayDigits == null ? "" : tfaDetails.telephoneDisplayDigits;
        String backupTel = tfaDetails.backupTelephoneDisplayDigits;

        LoginChallenge challenge = new LoginChallenge()
                .setDeviceId(deviceUid)
                .setSessionKey(sessionToken)
                .setTelephoneDisplayDigits(tel)
                .setEmail(org.email)
                .setPassword(org.password);
        if (backupTel != null) {
            challenge.setBackupDigits(backupTel);
        }

        Future<ChallengeAction> task = Analytics.getInstance(getContext()).getSyncManager()
                .submitAsync(new ChallengeRequest2(StorageSlot.createPrimary(), sessionToken, deviceUid));

        // An interrupted wait restores the interrupt flag and leaves action null, which returns
        // below; a failed task is rethrown wrapped in RuntimeException.
        ChallengeRequest2 action = null;
        try {
            action = (ChallengeRequest2) task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }

        if (action == null) {
            return;
        }

        if (!action.isRequired()) {
            Logger5.error("AuthApiImpl", "two-factor auth: start challenge error");
            throw new ApiException(response);
        }

        throw new ScopedRepositoryHolder(response, challenge);
    }

    /**
     * Returns null for a null or empty input, otherwise the hex SHA-1 of the salt followed by the
     * input's bytes, or "<error>" if SHA1 is unavailable. It is used to log emails and tokens
     * without their values.
     */
    public final String hashEmail(String email) {
        if (TextUtils.isEmpty(email))
            return null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(hashSalt);
            md.update(email.getBytes());
            return Utilities.toHexString(md.digest());

        } catch (NoSuchAlgorithmException e) {
            return "<error>";
        }
    }

    /**
     * Account types that pass accountType's own check go to the email-and-password sign-in; all
     * others go to the social one. Both run under this lock.
     */
    public synchronized int login(AccountType accountType,
                                  Organization org,
                                  Cancelable cancelable,
                                  long userId)
            throws IOException, ApiException {
        if (accountType.isBrirotix()) {
            return loginWithEmail(org, cancelable, userId);
        }

        return loginWithSocial(accountType, org, cancelable, userId);
    }

    /**
     * A userId of Long.MIN_VALUE means a new sign-in that accepts any account. Any other value is
     * the expected account id (restoreSession passes it), and a different id from the server fails
     * with a locally built 401 "Wrong User ID", before any state changes.
     */
    public final synchronized int loginWithEmail(Organization org,
                                                 Cancelable cancelable,
                                                 long userId)
            throws IOException, ApiException {

        String userEmail = hashEmail(org.email);
        Logger5.debug("AuthApiImpl", "examplecloud login: email=%s userId=%s", userEmail, userId);

        // Cancellation is checked only before and after the token fetch; a request already in
        // flight is not cut short, and a cancel surfaces as IOException("Canceled").
        if (cancelable != null && cancelable.isCanceled())
            throw new IOException("Canceled");

        // A new token is fetched for every attempt and stored only after a 200 or 201, so a failed
        // attempt leaves the held token as it was.
        String sessionToken = fetchSessionToken(cancelable);

        if (cancelable != null && cancelable.isCanceled())
            throw new IOException("Canceled");

        String url = "/accounts/login";
        // On tablets the path becomes "/accounts/login?promoCode=DEFPROMO".
        if (App.isTablet()) {
            url = url + promoQuery("DEFPROMO");
        }
        HttpRequest2 httpRequest2 = newRequest(url)
                .post(JsonRequestBodies.fromJsonElement(buildLoginBody(org.email, org.password)))
                .build();

        ApiResponse response = null;
        try {
            response = newAuthClient(sessionToken, getRefreshToken())
                    .newCall(httpRequest2)
                    .execute();

            int code = response.getCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                AccountStatus status = AccountStatus.fromStream(response.getBody());
                long accountId = status.getAccountId();
                // For example, an expected id of 42 and a returned id of 57 throws here.
                if (userId != Long.MIN_VALUE && accountId != userId) {
                    ApiResponse wrongUser = newResponse(httpRequest2, HttpURLConnection.HTTP_UNAUTHORIZED, "Wrong User ID");
                    throw new ApiException(wrongUser);
                }

                // The token is stored before the profile. Only a new sign-in (Long.MIN_VALUE)
                // switches the sync user and refreshes data; a re-authentication keeps what is
                // loaded.
                this.setSessionToken(sessionToken);
                this.updateSessionState(AccountType.createBrirotix(), org, accountId);
                if (userId == Long.MIN_VALUE) {
                    syncUserData(accountId);
                }

                return code;
            }
            // startTwoFactorChallenge normally throws; if it returns (interrupted wait), control
            // falls through to the ApiException below.
            if (code == 419) {
                startTwoFactorChallenge(response, org, sessionToken);
            } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                AccountStatus status = AccountStatus.fromStream(response.getBody());
                // Only a 401 whose lockout status is LOCKED, for an address not seen before,
                // clears ChallengeStore; the 401 is still thrown afterwards.
                if (LockoutStatus.LOCKED.getValue().equals(status.lockout_status) && lockedEmails.add(org.email)) {
                    ChallengeStore.clear();
                }
            }

            throw new ApiException(response);
        } finally {
            Utilities.closeHolder(response);
        }
    }

    public final synchronized int loginWithSocial(AccountType accountType,
                                                  Organization organization,
                                                  Cancelable cancelable,
                                                  long userId)
            throws IOException, ApiException {

        // Tokens and codes are logged only as salted hashes, or null when empty.
        Logger5.debug("AuthApiImpl", "social login: accountType=%s email=%s accessToken=%s refreshToken=%s accessCode=%s referralCode=%s",
                accountType,
                organization.email,
                hashEmail(organization.accessToken),
                hashEmail(organization.refreshToken),
                hashEmail(organization.authCode),
                hashEmail(organization.referralCode)
        );

        if (cancelable != null && cancelable.isCanceled())
            throw new IOException("Canceled");

        String sessionToken = fetchSessionToken(cancelable);

        if (cancelable != null && cancelable.isCanceled())
            throw new IOException("Canceled");

        // The first matching build check wins, so a build that is both a preview and a tablet gets
        // DEFPCD; a build matching none gets no query.
        String url = "/accounts/socialLogin";
        if (App.isSupported()) {
            url += promoQuery("DEFORB");
        } else if (App.isPreviewBuild()) {
            url += promoQuery("DEFPCD");
        } else if (App.isPlayBuild()) {
            url += promoQuery("DEFTMC");
        } else if (App.isTablet()) {
            url += promoQuery("DEFPROMO");
        } else if (App.isInternalBuild()) {
            url += promoQuery("DEFSCHOK");
        } else if (App.isBetaBuild()) {
            url += promoQuery("DEFBLU");
        }

        HttpRequest2 httpRequest2 = newRequest(url)
                .post(JsonRequestBodies.fromJsonElement(buildSocialBody(
                        organization.accessToken,
                        organization.refreshToken,
                        organization.authCode,
                        organization.referralCode,
                        accountType)))
                .build();

        ApiResponse response = null;
        try {
            // Unlike the email sign-in, no refresh token is given to this client.
            response = newAuthClient(sessionToken, null).newCall(httpRequest2).execute();
            int code = response.getCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                AccountStatus status = AccountStatus.fromStream(response.getBody());
                long accountId = status.getAccountId();
                if (userId != Long.MIN_VALUE && accountId != userId) {
                    Logger5.warn("AuthApiImpl", "Wrong User ID: expectUserId - %d, userCloudId - %d", userId, accountId);
                    ApiResponse wrongUser = newResponse(httpRequest2, HttpURLConnection.HTTP_UNAUTHORIZED, "Wrong User ID");
                    throw new ApiException(wrongUser);
                }

                // The stored credentials are rewritten before saving. A refresh token from the
                // server replaces the old one, and when an auth code was used the access token is
                // dropped. A later restoreSession then sends refresh_token first, because
                // buildSocialBody prefers it.
                if (!StringUtils.isEmpty(status.getRefreshToken())) {
                    organization = organization.toBuilder()
                            .withRefreshToken(status.getRefreshToken())
                            .build();
                }

                if (!StringUtils.isEmpty(organization.authCode)) {
                    organization = organization.toBuilder()
                            .withAccessToken(null)
                            .build();
                }

                this.setSessionToken(sessionToken);
                this.updateSessionState(accountType, organization, accountId);
                if (userId == Long.MIN_VALUE) {
                    syncUserData(accountId);
                }

                return code;
            }

            throw new ApiException(response);
        } finally {
            Utilities.closeHolder(response);
        }
    }

    /**
     * Switches the sync manager to the account and posts the common properties. It then blocks the
     * caller, which may hold this client's lock, until the account info, linked accounts and delta
     * refresh tasks all finish.
     */
    public final void syncUserData(long androidId) {
        SyncManager syncManager = Analytics.getInstance(getContext()).getSyncManager();
        syncManager.switchUser(androidId);
        CommonProperties.postAllProperties(getContext());
        awaitAll(
                syncManager.submitAsync(new RefreshAccountInfoTask()),
                syncManager.submitAsync(new RefreshLinkedAccountsTask()),
                syncManager.submitAsync(new DeltaRefresher())
        );
    }

    /**
     * Keeps the account type and the remaining credentials but strips the password, secondary code
     * and both tokens. It stores a profile built from only those two, then drops the session
     * token.
     */
    public final void resetSession(AccountType accountType, Organization organization) {
        organization = organization.toBuilder()
                .withPassword(null)
                .withSecondaryCode(null)
                .withRefreshToken(null)
                .withAccessToken(null)
                .build();

        UserProfile mp = new UserProfile.Builder()
                .withUser(accountType)
                .withTeam(organization)
                .build();

        setUser(mp);
        setSessionToken(null);
    }

    /** What keeps the session across restarts; told of each change of user and token. */
    public SessionStore getListener() {
        return ServiceLocator.getSessionStore();
    }

    /**
     * Merges the fetched account into a profile that keeps the current type and credentials. The
     * listener is told here even when setUser has already told it.
     */
    public UserProfile updateUserState(UserProfile currentSession, UserProfile2 account) {
        UserProfile mp = UserProfile.from(currentSession.getUser(), currentSession.getTeam(), account);
        setUser(mp);
        if (getListener() != null)
            getListener().onUserChanged(mp);

        return mp;
    }

    /**
     * The comparison is by reference, so a new but equal profile still notifies the listener.
     */
    public final void setUser(UserProfile mp) {
        UserProfile prevMp = session.getAndSet(mp);
        if (prevMp != mp && getListener() != null)
            getListener().onUserChanged(mp);
    }

    /**
     * The comparison is null-aware by value; the listener hears only real changes, and
     * setSessionToken below follows the same rule.
     */
    public void setRefreshToken(String newToken) {
        String oldToken = getRefreshToken();
        if (!StringUtils.equal(oldToken, newToken)) {
            refreshToken.set(newToken);
            if (getListener() != null)
                getListener().onRefreshTokenChanged(newToken);
        }
    }

    public final void setSessionToken(String token) {
        String oldToken = getSessionToken();
        if (!StringUtils.equal(oldToken, token)) {
            sessionToken.set(token);
            if (getListener() != null)
                getListener().onSessionTokenChanged(token);
        }
    }

    /**
     * Sign-up follows the sign-in steps: new session token, POST of the body, then on success
     * storing the token and the profile with the new id. It always runs syncUserData, because a
     * new account has no data loaded.
     */
    public synchronized int createAccount(UserProfile organization,
                                          String promo,
                                          String referral, Cancelable cancelable) throws ApiException, IOException {

        if (cancelable != null && cancelable.isCanceled())
            throw new IOException("Canceled");

        String sessionToken = fetchSessionToken(cancelable);

        if (cancelable != null && cancelable.isCanceled())
            throw new IOException("Canceled");

        String url = "/accounts";
        // Legacy builds post to "/accounts?promoCode=DEFTC25".
        if (App.isLegacyBuild())
            url += promoQuery("DEFTC25");

        HttpRequest2 httpRequest2 = newRequest(url)
                .post(JsonRequestBodies.fromJsonElement(buildCreateBody(organization, promo, referral)))
                .build();
        ApiResponse response = null;
        try {
            response = newAuthClient(sessionToken, null)
                    .newCall(httpRequest2)
                    .execute();

            int code = response.getCode();
            // On failure the first error's invalidEntity is read. A 400 whose body is
            // {"errors":[{"invalidEntity":"emailAddress"}]} throws MiDriveIoException; a body that
            // is not in this form is ignored and ApiException is thrown.
            if (!(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED)) {
                try {
                    String errorCode = (
                            new JSONObject(response.getBody().string()))
                            .getJSONArray("errors")
                            .getJSONObject(0)
                            .getString("invalidEntity");
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST && errorCode.equals("emailAddress")) {
                        throw new MiDriveIoException();
                    }
                } catch (JSONException ignored) {
                }

                throw new ApiException(response);
            }

            AccountStatus status = AccountStatus.fromStream(response.getBody());
            long userId = status.getAccountId();

            setSessionToken(sessionToken);
            updateSessionState(AccountType.createBrirotix(), organization.getTeam(), userId);
            syncUserData(userId);
            return code;

        } finally {
            Utilities.closeHolder(response);
        }
    }

    /**
     * Starts from the current profile, keeping its other fields, or from an empty builder when
     * there is none. It then sets the type, credentials and account id and stores the result
     * through setUser.
     */
    public final void updateSessionState(AccountType accountType, Organization org, long androidId) {
        UserProfile.Builder sessionBuilder = (getConnection() != null)
                ? getConnection().toBuilder()
                : new UserProfile.Builder();

        sessionBuilder.withUser(accountType)
                .withTeam(org)
                .withUserId(androidId)
                .build();

        setUser(sessionBuilder.build());
    }

    /**
     * Waits on the futures in order. An interrupt restores the flag and moves on to the next
     * future; a failed task throws RuntimeException, and later futures are not awaited.
     */
    public final void awaitAll(Future... tasks) {
        for (Future future : tasks) {
            try {
                future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the profile's user id, the same value getAccountUrlBuilder puts in the path, or
     * Long.MIN_VALUE when there is no profile; isReady treats that sentinel as nobody signed in.
     */
    @Override
    public final long getTimestamp() {
        UserProfile currentSession = session.get();
        return currentSession != null ? currentSession.getUserId() : Long.MIN_VALUE;
    }

    @Override
    public final boolean isReady() {
        return getTimestamp() != Long.MIN_VALUE;
    }

    /**
     * The signed-in account's URL, the endpoint setting's "accounts/{id}" with the id that the sign-in keeps
     * (updateSessionState); null while nobody is signed in.
     */
    public final Collection2.Builder getAccountUrlBuilder() {
        return isReady() ? newClientBuilder().addPathSegment("accounts").addPathSegment(String.valueOf(getTimestamp())) : null;
    }


    /**
     * Posts {"email": ...} to /accounts/pwresetrequest with a new session token; it returns on 200
     * or 201 and throws ApiException otherwise.
     */
    @Override
    public synchronized void setAttribute(String email, Object cancelable) throws IOException, ApiException {
        String sessionToken = fetchSessionToken(cancelable);
        HttpRequest2 httpRequest = newRequest("/accounts/pwresetrequest")
                .post(JsonRequestBodies.fromJsonElement(buildResetBody(email)))
                .build();
        ApiResponse response = null;
        try {
            response = newAuthClient(sessionToken, getRefreshToken()).newCall(httpRequest).execute();

            int code = response.getCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                return;
            }
            throw new ApiException(response);
        } finally {
            Utilities.closeHolder(response);
        }
    }

    /**
     * Adopts tokens and an identity obtained outside these sign-in calls, in the same order as a
     * sign-in, then always syncs that account's data.
     */
    @Override
    public void sendMessage(String sessionToken, String refreshToken, AccountType userType, Organization organization, long userId) {
        setSessionToken(sessionToken);
        setRefreshToken(refreshToken);
        updateSessionState(userType, organization, userId);
        syncUserData(userId);
    }

    /**
     * The confirmation string is appended to the path unencoded and sent without authentication.
     * On success it clears ChallengeStore and queues an account refresh without waiting for it.
     */
    @Override
    public void putValue(String confirmation, Object cancelable) throws IOException, ApiException {
        HttpRequest2 httpRequest = newRequest("/accounts/confirm/" + confirmation)
                .get().build();

        ApiResponse apiResponse = null;
        try {
            apiResponse = getUnauthenticatedClient().newCall(httpRequest).execute();

            int code = apiResponse.getCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                ChallengeStore.clear();
                SyncManager syncManager = Analytics.getInstance(getContext()).getSyncManager();
                syncManager.submitAsync(new RefreshAccountInfoTask());
                return;
            }
            throw new ApiException(apiResponse);
        } finally {
            Utilities.closeHolder(apiResponse);
        }
    }

    /**
     * compareAndSet matches by reference, so only the very token instance held gets cleared.
     * setRefreshToken then sees the field already null and tells the listener nothing, so the
     * store is cleared directly.
     */
    @Override
    public void clearRefreshTokenIfMatches(String token) {
        if (refreshToken.compareAndSet(token, null)) {
            setRefreshToken(null);
            ServiceLocator.getSessionStore().clear();
        }
    }

    @Override
    public final String getSessionToken() {
        return sessionToken.get();
    }

    @Override
    public final UserProfile getConnection() {
        return session.get();
    }

    @Override
    public final String getRefreshToken() {
        return refreshToken.get();
    }

    @Override
    public void flush() throws IOException, ApiException {

        HttpRequest2 httpRequest = newRequest("/accounts/confirm/resend")
                .get().build();

        ApiResponse apiResponse = null;
        try {
            // The request names no account: the session says whose address gets the link.
            apiResponse = newAuthClient(getSessionToken(), getRefreshToken()).newCall(httpRequest).execute();

            int code = apiResponse.getCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                return;
            }
            throw new ApiException(apiResponse);
        } finally {
            Utilities.closeHolder(apiResponse);
        }
    }

    /**
     * Called with a request whose token failed. Under the lock, a second caller finds the token
     * the first one stored and returns it without signing in again. Otherwise it repeats the
     * stored sign-in for the stored account id, which skips the data sync.
     */
    @Override
    public final synchronized String restoreSession(HttpRequest2 request, String brokenSessionToken) throws IOException, ApiException {
        String currentSessionToken = sessionToken.get();
        if (currentSessionToken != null && currentSessionToken.equals(brokenSessionToken)) {
            // The assignment also nulls the local copy, so the sign-in path below is taken.
            setSessionToken(currentSessionToken = null);
        }

        if (currentSessionToken != null) {
            return sessionToken.get();
        }

        UserProfile currentSession = session.get();
        long userId = currentSession != null ? currentSession.getUserId() : Long.MIN_VALUE;
        if (currentSession == null || userId == Long.MIN_VALUE) {
            Logger5.warn("AuthApiImpl", "restore session: no user info");
            ApiResponse sessionErrorResponse = newResponse(request, HttpURLConnection.HTTP_UNAUTHORIZED, "Session Error");
            throw new ApiException(sessionErrorResponse);
        }

        Logger5.debug("AuthApiImpl", "restore session: userId=%d accountType=%s", currentSession.getUserId(), currentSession.getUser());

        try {
            if (currentSession.getUser().isBrirotix()) {
                loginWithEmail(currentSession.getTeam(), null, userId);
            } else {
                loginWithSocial(currentSession.getUser(), currentSession.getTeam(), null, userId);
            }
        } catch (ApiException e) {
            Logger5.warn("AuthApiImpl", "restore session: error code=%d", e.getResponse().getCode());

            // Codes that HttpStatus calls recoverable keep the session and credentials and
            // rethrow. Any other failure clears the store, strips the credentials and reports a
            // local 401 "Session Error".
            if (HttpStatus.isRecoverable(e.getResponse().getCode())) {
                throw e;
            }

            ServiceLocator.getSessionStore().clear();
            resetSession(currentSession.getUser(), currentSession.getTeam());

            throw new ApiException(newResponse(request, HttpURLConnection.HTTP_UNAUTHORIZED, "Session Error"));
        }

        return sessionToken.get();
    }

    /**
     * Produces {"account":{"emailAddress":email,"password":password}}.
     */
    public final JsonObject buildLoginBody(String email, String password) {

        JsonObject jsonObject = new JsonObject();

        JsonObject account = new JsonObject();
        account.addProperty("emailAddress", email);
        account.addProperty("password", password);

        jsonObject.add("account", account);
        return jsonObject;
    }

    public final JsonObject buildResetBody(String email) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("email", email);
        return jsonObject;
    }

    /**
     * Promo and referral are added only when non-empty, under access_code and referralCode.
     * Manufacturer and model are always added, so accountCreationCodes is always attached. The
     * language tag comes from the app locale.
     */
    public final JsonObject buildCreateBody(UserProfile organization,
                                            String promo,
                                            String referral) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("firstName", organization.getFirstName());
        jsonObject.addProperty("lastName", organization.getLastName());
        jsonObject.addProperty("emailAddress", organization.getEmailAddress());
        jsonObject.addProperty("password", organization.getTeam().password);

        JsonObject codes = new JsonObject();
        if (!StringUtils.isEmpty(promo)) {
            codes.addProperty("access_code", promo);
        }

        if (!StringUtils.isEmpty(referral)) {
            codes.addProperty("referralCode", referral);
        }

        codes.addProperty("manufacturer", Build.MANUFACTURER);
        codes.addProperty("deviceModel", Build.MODEL);

        if (codes.entrySet().size() != 0) {
            jsonObject.add("accountCreationCodes", codes);
        }

        jsonObject.addProperty("language", LocaleUtils.getLanguageTag(AppLocale.getLocale(getContext())));

        return jsonObject;
    }

    /**
     * Sends exactly one credential, in this order of preference: refresh_token, then auth_code,
     * then access_token. For example, a refresh token and an auth code together send only
     * refresh_token, and none of the three leaves "codes" empty.
     */
    public final JsonObject buildSocialBody(String accessToken, String refreshToken, String authCode, String referral, AccountType accountType) {

        JsonObject object = new JsonObject();
        object.addProperty("socialNetworkType", accountType.toString());

        JsonObject credentials = new JsonObject();

        if (!StringUtils.isEmpty(refreshToken))
            credentials.addProperty("refresh_token", refreshToken);

        else if (!StringUtils.isEmpty(authCode))
            credentials.addProperty("auth_code", authCode);

        else if (!StringUtils.isEmpty(accessToken))
            credentials.addProperty("access_token", accessToken);

        object.add("codes", credentials);

        JsonObject codes = new JsonObject();
        codes.addProperty("manufacturer", Build.MANUFACTURER);
        codes.addProperty("deviceModel", Build.MODEL);
        if (!StringUtils.isEmpty(referral)) {
            codes.addProperty("referralCode", referral);
        }

        if (codes.entrySet().size() != 0) {
            object.add("accountCreationCodes", codes);
        }

        object.addProperty("language", LocaleUtils.getLanguageTag(AppLocale.getLocale(getContext())));
        return object;
    }

    /**
     * Clears the token only if the held reference is this exact token, then tells the listener the
     * token is now null.
     */
    public final void clearSessionTokenIfMatches(String token) {
        if (sessionToken.compareAndSet(token, null)) {
            if (getListener() != null)
                getListener().onSessionTokenChanged(null);
        }
    }

    /**
     * Posts an empty JSON object to /session with the API key header on the plain client. A 200 or
     * 201 with an empty session id also throws ApiException.
     */
    public final String fetchSessionToken(Object cancelable) throws IOException, ApiException {
        HttpRequest2 httpRequest = newRequest("/session")
                .header("x-brirotix-api-key", "<api-key>")
                .post(JsonRequestBodies.fromJsonElement(new JsonObject())).build();

        ApiResponse apiResponse = null;
        try {
            apiResponse = getClient().newCall(httpRequest).execute();
            if (apiResponse.getCode() == HttpURLConnection.HTTP_OK || apiResponse.getCode() == HttpURLConnection.HTTP_CREATED) {
                UserSessionHolder body = UserSessionHolder.parse(apiResponse);
                String token = body.getSessionId();
                if (!TextUtils.isEmpty(token)) {
                    return token;
                }
            }
            throw new ApiException(apiResponse);
        } finally {
            Utilities.closeHolder(apiResponse);
        }
    }

    public synchronized int checkPassword(String code) throws ApiException, IOException {

        String temp = ServiceLocator.getInstance().getSessionToken();

        // The password is form-encoded into the query, so "a b&c" becomes "a+b%26c", and sent as a
        // HEAD request.
        HttpRequest2 httpRequest2 = newRequest("/accounts" + String.format("?pwd=%s", URLEncoder.encode(code, "UTF-8")))
                .head().build();

        ApiResponse apiResponse = null;
        try {
            apiResponse = newAuthClient(temp, getRefreshToken()).newCall(httpRequest2).execute();

            if (apiResponse.getCode() == HttpURLConnection.HTTP_OK || apiResponse.getCode() == HttpURLConnection.HTTP_CREATED) {
                return apiResponse.getCode();
            }
            // A 403 is returned as a value like 200 and 201; any other code throws.
            if (apiResponse.getCode() != HttpURLConnection.HTTP_FORBIDDEN) {
                throw new ApiException(apiResponse);
            }
            return apiResponse.getCode();
        } finally {
            Utilities.closeHolder(apiResponse);
        }
    }
}
