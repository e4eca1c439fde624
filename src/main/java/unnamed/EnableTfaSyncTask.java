package unnamed;

import com.brirotix.orbic.R;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Starts two-factor authentication for the account. If the normalized phone number differs from
 * the cached one, it first re-registers the number.
 */
public final class EnableTfaSyncTask implements ChallengeAction {

    public TwoFactorApi api;
    public ChallengeRequest account;
    public String accountName;
    public LoginChallengeApi requestTimer;

    public EnableTfaSyncTask(ChallengeRequest account, String accountName) {
        this.account = account;
        this.accountName = accountName;
        this.api = ServiceLocator.getApiComponent().getTwoFactorApi();
    }

    /**
     * Checks whether the next request date after the last request has already passed.
     * @return true if a new sync is due
     */
    private boolean isSyncDue() {
        long lastRequest = this.requestTimer.getLastRequestTime();
        // Long.MIN_VALUE means no request has been recorded yet, so a new one is due at once.
        if (lastRequest == Long.MIN_VALUE) return true;

        Date nextRequestDate = new Date(lastRequest);
        Date currentDate = new Date();
        // The due time is the last request time shifted by Dates.offset. It counts as passed only
        // when it is strictly before now.
        Date syncDue = DateHelper.offset(nextRequestDate, 0, 0, 1);
        Logger5.info("EnableTFASyncTask", "two-factor auth: time differences between currentDate and nextRequestDate: %d ms", currentDate.getTime() - syncDue.getTime());
        return (syncDue.compareTo(currentDate) < 0);
    }

    public static String generateDeviceId() {
        final String guid = UUID.randomUUID().toString();
        final String now = String.valueOf(System.currentTimeMillis());
        // The id has the form "device-<random UUID>-<current epoch millis>". Two calls yield
        // different ids even within the same millisecond.
        return String.format(Locale.US, "device-%1$s-%2$s", guid, now);
    }

    public static void onChangeAccountSucceeded(ListState2 state, Void result) {
        state.copyFrom(ListState2.createPrimary());
    }

    @Override
    public SyncResult run(final TaskContext context) {
        // Created on each run from the task's Android context. isSyncDue and the timestamp update
        // below read it, so this must happen first.
        requestTimer = new LoginChallengeApi(context.getContext());

        //check whether the stored phone number differs from the requested one
        String telephoneNumber = account.getPhoneNumber();
        // Normalized before the comparison so that formatting differences alone do not trigger a
        // re-registration.
        telephoneNumber = PhoneNumbers.normalize(telephoneNumber);
        CacheManager.UserInfo cachedInfo = CacheManager.getInstance().getUserInfo();
        if (!Comparisons.isEqual(cachedInfo.getPhoneNumber(), telephoneNumber)) {
            String password = account.getPassword();
            RegistrationRequest registrationRequest = new RegistrationRequest.RegistrationBuilder()
                    .withTelephoneNumber(telephoneNumber, password)
                    .build();
            // The state starts as secondary. The success callback overwrites it with primary, the
            // failure callback with secondary.
            final ListState2 changeAccountState = ListState2.createSecondary();

            RequestExecutor.execute(context, registrationRequest,
                    result -> onChangeAccountSucceeded(changeAccountState, result),
                    error -> onChangeAccountFailed(changeAccountState, error));

            // If the state still equals a fresh secondary state, the task ends with Ok and no code
            // is requested.
            if (changeAccountState.equals(ListState2.createSecondary()))
                return SyncResult.Ok;
        }

        //in case of a silent request: check whether enough time has passed for a new request
        if (account.isSilent()) {
            // Silent requests are rate-limited: while not due, only a pending notification is
            // shown.
            boolean syncDue = isSyncDue();
            if (!syncDue) {
                context.getUi()
                    .builder()
                    .setSubtitle(FormattedText2.ofResource(R.string.login_challenge_notification_error_pending))
                    .setPriority(2)
                    .show();
                return SyncResult.Ok;
            }
        }

        // The time is stored before the request starts, so a failed request also restarts the wait
        // for silent requests.
        this.requestTimer.setLastRequestTime(new Date().getTime());
        return startRequest(context);
    }

    /**
     * Handles the response of the request "start two-factor authentication".
     * @param context the task context
     * @param response the response of the server
     * @return the sync result
     * @throws Exception
     */
    public final SyncResult handleResponse(final TaskContext context, ApiResponse response) throws Exception {
        if (account.isSilent()) {
            String telephoneNumber = CacheManager.getInstance().getUserInfo().getPhoneNumber();
            telephoneNumber = PhoneNumbers.format(telephoneNumber);
            showErrorNotification(context, telephoneNumber);
        }
        else {
            StateHub.getInstance().postValue(this.accountName, ColumnMode.oneColumn());
        }
        return SyncResult.Ok;
    }

    /**
     * Handles failures of the request "start two-factor authentication".
     * @param error the error describing the cause of the failure
     * @return the sync result
     * @throws Exception
     */
    public final SyncResult handleFailure(Throwable error) throws Exception {
        // The column mode is posted first, then the error is logged by type. The result is always
        // Ok, so a failed start never fails the sync.
        handleError(error);

        if (error instanceof IOException) {
            Throwable cause = error;
            Logger5.warn("EnableTFASyncTask", "two-factor: network error", cause);
        }
        else if (error instanceof StatusCodeException) {
            StatusCodeException statusException = (StatusCodeException)error;
            Logger5.warnFormat("EnableTFASyncTask", "two-factor: server error: %s", statusException.getSize());
        }
        else if (error instanceof UnexpectedResponseException) {
            UnexpectedResponseException unexpectedResponseException = (UnexpectedResponseException)error;
            Logger5.errorFormat("EnableTFASyncTask", "two-factor: unexpected response: %s", unexpectedResponseException.getResponse());
        }
        else {
            Logger5.error("EnableTFASyncTask", "two-factor: unexpected error", error);
        }
        return SyncResult.Ok;
    }

    /**
     * Handles the error after the request "change account".
     * @param state the state of the view to change
     * @param error
     */
    public final void onChangeAccountFailed(ListState2 state, Throwable error) {
        // The failure resets the state to secondary, which makes run stop before starting the
        // request.
        handleError(error);
        Logger5.warn("EnableTFASyncTask", "two-factor: change account error", error);
        state.copyFrom(ListState2.createSecondary());
    }

    /**
     * Handles an error depending on it's particular type.
     * @param error the error
     */
    private void handleError(Throwable error) {
        // The default is three columns. ChallengeException switches to two columns and skips
        // analytics. Other errors are tracked as network errors (IOException) or other errors.
        ColumnMode columnMode = ColumnMode.threeColumns();

        if (error instanceof ChallengeException) {
            columnMode = ColumnMode.twoColumns();
        }
        else {
            if (error instanceof IOException) {
                Analytics3.trackNetworkError();
            }
            else {
                Analytics3.trackOtherError();
            }
        }

        StateHub.getInstance().postValue(this.accountName, columnMode);
    }

    /**
     * Shows the challenge notification for the given phone number.
     */
    private void showErrorNotification(TaskContext context, String number) {
        FormattedText2 text = FormattedText2.ofResource(
            R.string.login_challenge_notification_error_recent_successful,
            number
        );
        context.getUi().builder()
                .setSubtitle(text)
                .setPriority(2)
                .show();
    }

    /**
     * Starts the initial request "start two-factor authentication".
     */
    public final SyncResult startRequest(final TaskContext context) {
        String clientId = ServiceLocator.getInstance().getClientId();
        String email = account.getEmail();
        // Blocks the caller until handleResponse or handleFailure has produced the result. Errors
        // are turned into Ok by handleFailure.
        return api.startTwoFactor(true, clientId, email)
                .map(response -> handleResponse(context, response))
                .onErrorReturn(throwable -> handleFailure(throwable))
                .subscribeOn(context.getScheduler())
                .blockingGet();
    }
}
