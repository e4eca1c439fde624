package unnamed;

/**
 * Posted on the app's event bus once the security code (and with it the fingerprint unlock) is
 * set up; the fingerprint suggestion waits for it to close.
 */
public class SecurityCodeViewModel {
    public final boolean fingerprintEnabled;

    public SecurityCodeViewModel(boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }
}
