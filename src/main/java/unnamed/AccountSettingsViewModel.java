package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Which of the account screen's privacy and deletion entries the brand and the sign-in allow:
 * the privacy entry (and its separator) where the brand has privacy settings, account deletion
 * where the brand offers it (its isLoggingEnabled flag: the brands with no deletion have it off)
 * and someone is signed in. refresh reads them again, as after a sign-in or sign-out.
 */
public class AccountSettingsViewModel extends ViewModel {
    public final MutableLiveData<Boolean> privacyVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> policySeparatorVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteAccountVisible = new MutableLiveData<>();
    public PlatformSettings settings;

    public void init(PlatformSettings settings) {
        this.settings = settings;
        refresh();
    }

    /** Does nothing before init. */
    public void refresh() {
        if (settings == null) {
            return;
        }
        boolean privacy = settings.isPrivacyEnabled();
        privacyVisible.setValue(privacy);
        policySeparatorVisible.setValue(privacy);
        deleteAccountVisible.setValue(settings.isLoggingEnabled()
                && CacheManager.getInstance().getAccountState().isLoggedIn());
    }

    public LiveData<Boolean> getPrivacyVisible() {
        return privacyVisible;
    }

    public LiveData<Boolean> getPolicySeparatorVisible() {
        return policySeparatorVisible;
    }

    public LiveData<Boolean> getDeleteAccountVisible() {
        return deleteAccountVisible;
    }
}
