package unnamed;

/**
 * The account's referral code and the short sign-up link that shares it, as the server's
 * accounts/referralCode call returns them; either may be null.
 */
public class ReferralData implements ApiModel {
    public String referralCode;
    public String signupShortUrl;
}
