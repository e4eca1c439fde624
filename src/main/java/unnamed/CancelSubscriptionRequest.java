package unnamed;

import com.brirotix.app.App;

/**
 * The request that cancels the account's service subscription with the billing server (the sandbox
 * one in debuggable builds, as KelzarUserIdSubmitter chooses it).
 */
public final class CancelSubscriptionRequest {

    public Single<AccountInfo2> send() {
        return ServiceLocator.getInstance().billingApi(App.isDebuggable()).cancelClient();
    }
}
