/*
 * Fetches a referral code when the view fires its action. Loading is shown, the request runs on
 * the computation scheduler, and the result returns on the main thread to open the share chooser
 * or log the error. Every subscription goes into one CompositeDisposable, which stop clears.
 */
package unnamed;

public final class ReferralCodePresenter implements ActionCallback {

    public final ReferFriendView view;
    public final ReferralCodeClient api;

    public CompositeDisposable disposables;

    public ReferralCodePresenter(ReferFriendView referralCodeView,
            ReferralCodeClient referralCodeApi) {

        this.view = ObjectUtils.requireNonNullMessage(referralCodeView, "referralCodeView cannot be null!");
        this.api = ObjectUtils.requireNonNullMessage(referralCodeApi, "referralCodeApi cannot be null!");

        disposables = new CompositeDisposable();

        // The view gets the presenter only after both fields are set, so any callback it makes
        // finds them in place.
        referralCodeView.setPresenter(this);
    }

    @Override
    public void onAction() {
        view.setLoadingVisible(true);

        disposables.add(api.getReferralCode()
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::showReferralCode, this::showError));
    }

    @Override
    public void start() {
        //no-op
    }

    @Override
    public void stop() {
        // clear disposes pending requests but leaves the container usable, so a later onAction can
        // still add to it.
        disposables.clear();
    }

    public final void showReferralCode(ReferralInfo referralInfo) throws Exception {
        view.showShareChooser(referralInfo);
        view.setLoadingVisible(false);
    }

    public final void showError(Throwable throwable) throws Exception {
        // Both hideLoading and setLoadingVisible(false) run before the error is logged.
        view.hideLoading();
        view.setLoadingVisible(false);
        Logger5.error("ReferralCodePresenter",
                "Get referral code error occurred", throwable);
    }
}
