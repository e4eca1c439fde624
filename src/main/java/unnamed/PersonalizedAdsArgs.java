package unnamed;

import android.os.Bundle;

/**
 * The user's answer to the personalized ads question.
 */
public final class PersonalizedAdsArgs {

    public final Bundle bundle;

    public PersonalizedAdsArgs(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public boolean isAccepted() {
        return bundle.getBoolean("accepted", false);
    }
}
