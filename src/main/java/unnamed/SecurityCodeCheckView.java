package unnamed;

/**
 * The screen that asks for the security code, as its presenter drives it.
 */
public interface SecurityCodeCheckView {

    void postToggleFingerprintDialog(boolean show);

    void postToggleBlockingDialog(boolean show);

    void showError(FormattedText2 errorMessage);

    void onFingerprintKeyActive(boolean active);

    void onDetachView();

    /** The security code's state changed. */
    void onSecurityStateChanged();
}
