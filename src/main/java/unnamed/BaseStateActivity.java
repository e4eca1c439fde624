/*
 * Abstract screen base that starts ReferUsageLoader during onCreate and waits for it to report
 * back through onUsageLoaded. That callback stores the ReferralStorageInfo in state before it
 * calls onStateReady, so getState is already filled inside the hook.
 */
package unnamed;

import android.os.Bundle;

public abstract class BaseStateActivity extends RoutedFragment implements ReferUsageLoader.ReferUsageHost {
    /**
     * Holds null until the loader reports; any read before onStateReady may see null.
     */
    public ReferralStorageInfo state;

    public ReferralStorageInfo getState() {
        return this.state;
    }

    public abstract void onStateReady(ReferralStorageInfo referralStorageInfo);

    @Override
    public final void onUsageLoaded(ReferralStorageInfo referralStorageInfo) {
        this.state = referralStorageInfo;
        onStateReady(referralStorageInfo);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ReferUsageLoader.initLoader(this);
    }
}
