/*
 * Holds a referral-code response: the code, the total and possible storage bonus in gigabytes, and
 * a public profile for each referred user with its avatar image.
 */
package unnamed;

import java.util.List;

public class ReferralResponse implements ApiModel {
    public ReferralCodeUsage referralCodeUsage;

    public static class ImageUrl implements ApiModel {
        public Integer height;
        public String url;
        public Integer width;
    }

    public static class PublicProfile implements ApiModel {
        public ImageUrl avatarImageUrl;
        public String createdOn;
        public String firstName;
        public Long id;
        public String lastName;
        /**
         * Bonus credited for this profile, in gigabytes.
         */
        public Double storageBonusInGBytes;
    }

    public static class ReferralCodeUsage implements ApiModel {
        public List<PublicProfile> publicProfiles;
        public String referralCode;
        public Double totalPossibleStorageBonusInGBytes;
        public Double totalStorageBonusInGBytes;
    }
}
