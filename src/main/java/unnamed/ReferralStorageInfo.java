/*
 * Holds referral storage bonus figures in GB and the list of referred friends, built either from
 * JSON or from a ReferralResponse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ReferralStorageInfo implements ApiModel {
    public double usedStorage = 0;              // in GB
    public double totalStorage = 10;            // in GB
    public List<UserInfo> referFriends = new ArrayList<>();
    public ReferralStorageInfo(){}
    /**
     * A null parse result yields a new instance with the defaults of 0 used and 10 total.
     */
    public static ReferralStorageInfo fromJson(final String json) throws WrappedException {

        var data = GsonHelper.fromJsonString(json, ReferralStorageInfo.class);
        return data == null ? new ReferralStorageInfo() : data;

    }
    public String toJson() {
        return GsonHelper.toJson(this);
    }
    /**
     * Calls the default constructor first, so a null referralCodeUsage leaves 0 used, 10 total and
     * an empty friend list.
     */
    public ReferralStorageInfo(ReferralResponse response) {
        this();
        var usage = response.referralCodeUsage;
        if(usage == null) {
            return;
        }
        this.usedStorage = Defaults3.doubleOrDefault(usage.totalStorageBonusInGBytes, 0.0);
        this.totalStorage = Defaults3.doubleOrDefault(usage.totalPossibleStorageBonusInGBytes, 10.0);
        var publicProfiles = usage.publicProfiles;
        if(publicProfiles != null) {
            for (var profile : publicProfiles) {
                referFriends.add(new UserInfo(profile));
            }
        }
    }
}
