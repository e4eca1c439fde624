/*
 * Value object holding a referral code and a signup short URL, both passed through
 * Defaults3.stringOrEmpty, with equality and hashing over both fields.
 */
package unnamed;

public final class ReferralInfo {
    public String referralCode;
    public String signupShortUrl;

    public ReferralInfo(ReferralData info) {
        this.referralCode = Defaults3.stringOrEmpty(info.referralCode);
        this.signupShortUrl = Defaults3.stringOrEmpty(info.signupShortUrl);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check rejects null and every other type before the two fields are
        // compared null-safely.
        if (obj != null && ReferralInfo.class == obj.getClass()) {
            ReferralInfo referralInfo = (ReferralInfo) obj;
            if (!ObjectUtils.equalsNullSafe(this.referralCode, referralInfo.referralCode) || !ObjectUtils.equalsNullSafe(this.signupShortUrl, referralInfo.signupShortUrl)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(this.referralCode, this.signupShortUrl);
    }
}
