/*
 * Builds a reset-security-code request in a Bundle that holds the security code, verification
 * token and a skip-notification flag. The setters chain and write straight into the Bundle.
 * sendResetRequest adds the request id and enqueues the Bundle through ActionHelper as
 * ACTION_RESET_SECURITY_CODE work.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class ResetSecurityCodeRequest {

    public final Bundle bundle;

    public ResetSecurityCodeRequest() {
        this(null);
    }

    public ResetSecurityCodeRequest(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getSecurityCode() {
        // Returns null when no code has been set.
        return bundle.getString("securityCode");
    }

    public String getVerificationToken() {
        return bundle.getString("verificationToken");
    }

    public boolean isSkipNotification() {
        return bundle.getBoolean("skipNotification", false);
    }

    public void sendResetRequest(Context context, String requestId) {
        // The id is written into this same Bundle, so it stays there for any later send.
        bundle.putString("EXTRA_REQUEST_ID", requestId);
        ActionHelper.enqueueWork(context, "ACTION_RESET_SECURITY_CODE", bundle);
    }

    public ResetSecurityCodeRequest setSecurityCode(String securityCode) {
        bundle.putString("securityCode", securityCode);
        return this;
    }

    public ResetSecurityCodeRequest setSkipNotification(boolean skipNotification) {
        bundle.putBoolean("skipNotification", skipNotification);
        return this;
    }

    public ResetSecurityCodeRequest setVerificationToken(String verificationToken) {
        bundle.putString("verificationToken", verificationToken);
        return this;
    }
}
