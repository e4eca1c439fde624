/*
 * Mutable API data model of a user account with public fields. The avatar, the account status and
 * each redeemed promo code are small nested models of their own. Creation and plan-start dates are
 * kept as unparsed strings.
 */
package unnamed;

import java.util.List;

public final class UserProfile2 implements ApiModel {
    public long id;
    public String firstName;
    public String lastName;
    public String emailAddress;
    public String telephoneNumber;
    public String backupTelephoneNumber;
    public String refreshToken;
    public String createdOn;
    public String planStartedOn;
    public List<PromoCodeDetail> redeemedPromoCodeDetails;
    public AccountStatus status;
    public boolean twoFactor;
    public AvatarImage avatarImageUrl;
    public long avatarFileId;
    public String referralCode;

    public static class AvatarImage implements ApiModel {
        public String url;
    }

    public static class AccountStatus implements ApiModel {
        public boolean unconfirmed;
        public boolean readOnly;
    }

    public static class PromoCodeDetail implements ApiModel {
        public String promoCode;
    }
}
