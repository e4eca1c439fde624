/*
 * Gson model of a billing plan. Boxed fields stay null when absent from the JSON, while createdOn
 * and modifiedOn are primitive longs filled through ISODateAdapter.
 */
package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;

public class BillingPlan implements ApiModel {

    public Long id;

    public String merchantBillingPlanId;

    public String name;

    public Integer amount;

    public String currency;

    public String paymentInterval;

    public Integer intervalCount;

    public Integer trialPeriodDays;

    public String status;

    @JsonAdapter(ISODateAdapter.class)
    public long createdOn;

    @JsonAdapter(ISODateAdapter.class)
    public long modifiedOn;

    public Integer planLevel;

}
