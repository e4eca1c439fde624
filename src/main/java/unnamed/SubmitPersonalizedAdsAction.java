package unnamed;

/**
 * Records the user's answer to the personalized ads question (PersonalizedAdsState: bit 1 asked,
 * bit 2 accepted), which the ad integration reads.
 */
public final class SubmitPersonalizedAdsAction implements ChallengeAction {

    public final PersonalizedAdsArgs args;

    public SubmitPersonalizedAdsAction(PersonalizedAdsArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        PersonalizedAdsState.INSTANCE.setPersonalizedAdsState(1 | (args.isAccepted() ? 2 : 0));
        return SyncResult.Ok;
    }
}
