package unnamed;

/**
 * Drives the security code screen from the code's state, between the screen's start and stop:
 * the screen is blocked while a check runs, its fingerprint key is active while the code is kept
 * for fingerprint unlock, and every change of state reaches the screen.
 */
public final class DefaultSecurityCodePresenter implements SecurityCodePresenter {
    public final SecurityCodeCheckView view;
    public final SecurityCodeManager manager;
    /** Non-null between start and stop. */
    public el2 subscription;

    public DefaultSecurityCodePresenter(SecurityCodeCheckView view, SecurityCodeManager manager) {
        this.view = view;
        this.manager = manager;
    }

    @Override
    public void start() {
        stop();
        subscription = manager.runOnStateChange(this::onStateChanged, MainThreadScheduler.get());
        onStateChanged();
    }

    @Override
    public void stop() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
            view.postToggleBlockingDialog(false);
        }
    }

    /** Nothing navigated away, so the screen stays and shows the current state again. */
    @Override
    public void onNavigationUnhandled() {
        onStateChanged();
    }

    public final void onStateChanged() {
        view.postToggleBlockingDialog(manager.isChecking());
        view.onFingerprintKeyActive(manager.settings.isFlag16());
        view.onSecurityStateChanged();
    }
}
