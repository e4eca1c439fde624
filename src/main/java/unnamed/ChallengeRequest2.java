package unnamed;

/**
 * The sync task that a sign-in which asks for two-factor runs: it has the code of the sign-in under
 * way (its session key) sent to the slot's number. isRequired tells the sign-in that the code went
 * out, so the challenge screen is to follow.
 */
public final class ChallengeRequest2 implements ChallengeAction {

    public final ChallengeRequest request;

    public ChallengeRequest2(StorageSlot slot, String sessionKey, String deviceId) {
        this.request = new ChallengeRequest(slot, sessionKey, deviceId);
    }

    @Override
    public SyncResult run(TaskContext context) {
        request.execute(context);
        return request.wasSuccessful() ? SyncResult.Ok : SyncResult.NetworkError;
    }

    public boolean isRequired() {
        return request.wasSuccessful();
    }
}
