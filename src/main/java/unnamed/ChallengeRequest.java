package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * A two-factor request whose values all live in one Bundle: the screens fill it and send it as an
 * action, and the action's task reads it back. Setters return this so they can be chained.
 * A request sent with skip set is silent: it only asks for a new code, which is rate-limited.
 */
public final class ChallengeRequest {

    public final Bundle bundle;
    /** The number that a sign-in's code is sent to again, for execute. */
    public StorageSlot slot;
    public boolean successful;

    public ChallengeRequest() {
        this(null);
    }

    /**
     * A supplied bundle is used as is, so setters write into the caller's bundle.
     */
    public ChallengeRequest(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** Sending the code of the sign-in under way (its session key) to the slot's number again. */
    public ChallengeRequest(StorageSlot slot, String sessionKey, String deviceId) {
        this(null);
        this.slot = slot;
        bundle.putString("sessionKey", sessionKey);
        setDeviceId(deviceId);
    }

    /**
     * Sends the request from a sync task and waits for the answer. A code that was sent is
     * remembered for the slot, so that the next request waits its turn.
     */
    public void execute(TaskContext context) {
        try {
            context.apiClient.getProxyRouter().getTwoFactorApi()
                    .resendLoginCode(bundle.getString("sessionKey"), getDeviceId(), slot.getLabel())
                    .blockingGet();
        } catch (Throwable error) {
            Logger5.warn("ChallengeRequest", "two-factor: resending the sign-in code failed", error);
            successful = false;
            return;
        }
        new LoginChallengeApi(context.getContext()).setRequestTime(slot, System.currentTimeMillis());
        successful = true;
    }

    public boolean wasSuccessful() {
        return successful;
    }

    /** The account is named by its email address. */
    public ChallengeRequest setAccountName(String accountName) {
        bundle.putString("email", accountName);
        return this;
    }

    public ChallengeRequest setPassword(String password) {
        bundle.putString("password", password);
        return this;
    }

    public ChallengeRequest setDeviceId(String deviceId) {
        bundle.putString("deviceId", deviceId);
        return this;
    }

    public ChallengeRequest setNumber(String number) {
        bundle.putString("number", number);
        return this;
    }

    public ChallengeRequest withPhone(String phone) {
        bundle.putString("phone", phone);
        return this;
    }

    public ChallengeRequest withCode(String code) {
        bundle.putString("code", code);
        return this;
    }

    public ChallengeRequest withAccount(long accountId) {
        bundle.putLong("accountId", accountId);
        return this;
    }

    public ChallengeRequest withRegion(String region) {
        bundle.putString("region", region);
        return this;
    }

    public ChallengeRequest withSkip(boolean skip) {
        bundle.putBoolean("silent", skip);
        return this;
    }

    public String getEmail() {
        return bundle.getString("email");
    }

    public String getPassword() {
        return bundle.getString("password");
    }

    public String getDeviceId() {
        return bundle.getString("deviceId");
    }

    /** The phone number as entered; the display number when no other was given. */
    public String getPhoneNumber() {
        String phone = bundle.getString("phone");
        return phone != null ? phone : bundle.getString("number");
    }

    public String getCode() {
        return bundle.getString("code");
    }

    public long getAccountId() {
        return bundle.getLong("accountId");
    }

    public String getRegion() {
        return bundle.getString("region");
    }

    /** Reads false when skip was never set. */
    public boolean isSilent() {
        return bundle.getBoolean("silent", false);
    }

    /** Turns two-factor on for the account: the server sends a code to the number. */
    public void sendEnableRequest(Context context, String requestId) {
        enqueue(context, "ACTION_ENABLE_TFA", requestId);
    }

    /** Asks for the enable code again (with skip set). */
    public void sendWithFlow(Context context, String requestId) {
        enqueue(context, "ACTION_ENABLE_TFA", requestId);
    }

    /** Makes the number the account's primary one: the server sends a code to it. */
    public void sendAddRequest(Context context, String requestId) {
        enqueue(context, "ACTION_CHANGE_PRIMARY_NUMBER", requestId);
    }

    /** Asks for the number's code again (with skip set). */
    public void dispatch(Context context, String requestId) {
        enqueue(context, "ACTION_CHANGE_PRIMARY_NUMBER", requestId);
    }

    /** Turns two-factor off; the account's email and password confirm it. */
    public void sendDisableRequest(Context context, String requestId) {
        enqueue(context, "ACTION_DISABLE_TFA", requestId);
    }

    /** Completes turning two-factor on with the code the phone received. */
    public void submit(Context context, String requestId) {
        enqueue(context, "ACTION_COMPLETE_TFA_CHALLENGE", requestId);
    }

    /** Completes the number change with the code the phone received. */
    public void send(Context context, String requestId) {
        enqueue(context, "ACTION_COMPLETE_NUMBER_CHALLENGE", requestId);
    }

    public final void enqueue(Context context, String action, String requestId) {
        // The id goes into the same bundle that is enqueued; sending again overwrites it.
        bundle.putString("EXTRA_REQUEST_ID", requestId);
        ActionHelper.enqueueWork(context, action, bundle);
    }
}
