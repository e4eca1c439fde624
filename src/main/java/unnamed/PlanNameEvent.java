package unnamed;

/**
 * Posted when the user's storage plan has a new name, e.g. after a carrier subscription.
 */
public final class PlanNameEvent {
    public final String planName;

    public PlanNameEvent(String planName) {
        this.planName = planName;
    }
}
