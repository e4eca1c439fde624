package unnamed;

/**
 * The credentials of a login: e-mail and password, or the tokens of a social login (access and
 * refresh token), with the secondary (auth) code and the referral code that go with it. Values
 * are immutable; toBuilder makes a changed copy, e.g. with the password dropped before storing.
 */
public final class Organization {

    public final String email;
    public final String password;
    public final String accessToken;
    public final String refreshToken;
    public final String authCode;
    public final String referralCode;

    public Organization(Builder builder) {
        this.email = builder.email;
        this.password = builder.password;
        this.accessToken = builder.accessToken;
        this.refreshToken = builder.refreshToken;
        this.authCode = builder.authCode;
        this.referralCode = builder.referralCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.email = email;
        builder.password = password;
        builder.accessToken = accessToken;
        builder.refreshToken = refreshToken;
        builder.authCode = authCode;
        builder.referralCode = referralCode;
        return builder;
    }

    public static final class Builder {
        public String email;
        public String password;
        public String accessToken;
        public String refreshToken;
        public String authCode;
        public String referralCode;

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder withRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder withSecondaryCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder withReferralCode(String referralCode) {
            this.referralCode = referralCode;
            return this;
        }

        public Organization build() {
            return new Organization(this);
        }
    }
}
