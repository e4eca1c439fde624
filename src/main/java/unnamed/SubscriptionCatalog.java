/*
 * Finds the product option whose status is "current" and, inside it, the plan whose status is
 * "current", and exposes their ids, names and interval. Each accessor scans the lists again on
 * every call. Null lists and entries are skipped, and no match yields null, or Long.MIN_VALUE for
 * the id.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.List;

public class SubscriptionCatalog implements KeepFields {
    private static final String STATUS_CURRENT = "current";

    public List<ProductOption> productOptions;

    /**
     * Takes the first plan of the current option whatever its status, not the current plan.
     * Returns null when there is no current option or it has no plans.
     */
    public String firstMerchantBillingPlanId() {
        ProductOption option = currentProductOption();
        if (option != null) {
            List<BillingPlan> plans = option.plans;
            if ((plans != null ? plans.size() : 0) > 0) {
                return option.plans.get(0).merchantBillingPlanId;
            }
        }
        return null;
    }

    public final BillingPlan currentPlan() {
        ProductOption option = currentProductOption();
        if (option != null) {
            List<BillingPlan> plans = option.plans;
            if (plans != null) {
                // Plans are searched only inside the current product option, so a current plan
                // under another option is never returned.
                for (BillingPlan plan : plans) {
                    if (plan != null && STATUS_CURRENT.equals(plan.status)) {
                        return plan;
                    }
                }
            }
        }
        return null;
    }

    /**
     * May be null if there is no current plan
     */
    public String currentPlanInterval() {
        BillingPlan plan = currentPlan();
        return plan != null ? plan.interval : null;
    }

    public String currentPlanName() {
        BillingPlan plan = currentPlan();
        return plan != null ? plan.name : null;
    }

    public final ProductOption currentProductOption() {
        List<ProductOption> productOptions = this.productOptions;
        if (productOptions != null) {
            for (ProductOption option : productOptions) {
                if (option != null && STATUS_CURRENT.equals(option.status)) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Long.MIN_VALUE marks that there is no current option. The option is looked up twice, each
     * time with a fresh scan.
     */
    public long currentProductId() {
        return currentProductOption() != null ? currentProductOption().id : Long.MIN_VALUE;
    }

    public String currentProductName() {
        ProductOption option = currentProductOption();
        return option != null ? option.name : null;
    }

    public static class ProductOption implements KeepFields {
        public long id;
        public List<BillingPlan> plans;
        public int capacity;
        public String status;
        public String name;
    }

    public static class BillingPlan implements KeepFields {
        public String name;
        public int id;
        public String status;
        public String interval;
        public String merchantBillingPlanId;
    }
}
