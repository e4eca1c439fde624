package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Redeems a promo code for the signed-in account: the account is updated with the code as its
 * access code, the key under which a new account's codes carry it. A code that the server refuses
 * is kept as verifyError; on its own the request then fails with it. The sign-up task runs the same
 * redemption after it created the account (verify), where a refused code does not fail the sign-up.
 */
public class PromoCodeRequest extends ApiTask<Void> {
    public final String promoCode;
    public boolean promoVerified;
    public Exception verifyError;
    public boolean resultDelivered;

    public PromoCodeRequest(Context context, Callback callback, String promoCode) {
        super(context, callback);
        this.promoCode = promoCode;
    }

    @Override
    public void doInBackground() {
        verify();
        if (verifyError != null) {
            finish(verifyError);
        }
    }

    /** Does nothing without a code. */
    public final void verify() {
        if (StringUtils.isEmpty(promoCode)) {
            return;
        }
        JsonObject codes = new JsonObject();
        codes.addProperty("access_code", promoCode);
        JsonObject body = new JsonObject();
        body.add("accountCreationCodes", codes);
        try {
            ServiceLocator.getApiComponent().createAccountApi2()
                    .updateAccount(JsonRequestBodies.fromJsonElement(body)).blockingGet();
            promoVerified = true;
        } catch (RuntimeException e) {
            verifyError = e;
        }
    }

    /** Sets the outcome that the callback is told of; null is a success. */
    public final void finish(Exception exception) {
        setException(exception);
        resultDelivered = true;
    }

    public Exception getVerifyError() {
        return verifyError;
    }
}
