/*
 * Pairs a BillingPlan with a Product as two public mutable fields of an ApiModel.
 */
package unnamed;

public class ProductPlan implements ApiModel {
    public BillingPlan plan;
    public Product product;
}
