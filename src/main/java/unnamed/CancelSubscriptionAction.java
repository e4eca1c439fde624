package unnamed;

import com.brirotix.kelzar.KelzarStatus;

/**
 * Cancels the service subscription. Once the billing server took it, the subscription status is
 * reset and the account's plan refreshed; the outcome is posted as a SuccessResult.
 */
public final class CancelSubscriptionAction implements ChallengeAction {

    private static final String TAG = "CancelSubscription";

    public final CancelSubscriptionRequest request;

    public CancelSubscriptionAction(CancelSubscriptionRequest request) {
        this.request = request;
    }

    @Override
    public SyncResult run(TaskContext context) {
        boolean cancelled = request.send()
                .map(account -> true)
                .onErrorReturn(this::onError)
                .subscribeOn(context.getScheduler())
                .blockingGet();
        if (cancelled) {
            Analytics.getInstance(context.getContext()).getKelzarStatus().setStatus(KelzarStatus.Status.NONE);
            new RefreshAccountInfoTask().run(context);
        }
        EventDispatcher.getDefault().post(new SuccessResult(cancelled));
        return SyncResult.Ok;
    }

    public final boolean onError(Throwable error) {
        Logger5.warn(TAG, "cancelling the subscription failed", error);
        return false;
    }
}
