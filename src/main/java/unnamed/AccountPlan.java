package unnamed;

/**
 * The account's plan as the last product options refresh stored it (RefreshProductOptionsTask):
 * a store billing plan id marks a paid plan, and a plan name is stored only while a plan has the
 * "current" status, so a paid plan without one is not active yet.
 */
public final class AccountPlan {
	public final AccountPreferences prefs;

	public AccountPlan(AccountPreferences prefs) {
		this.prefs = prefs;
	}

	public boolean isPaid() {
		return prefs.getMerchantBillingPlanId() != null;
	}

	public boolean isActive() {
		return prefs.getPlanName() != null;
	}
}
