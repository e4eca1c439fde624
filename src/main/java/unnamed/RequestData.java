package unnamed;

/**
 * What a sign-in sends: the account type, and the e-mail and password, or the auth code of a
 * social sign-in, with the referral code that goes with it. userId is the account that the sign-in
 * must reach, Long.MIN_VALUE for any.
 */
public final class RequestData {
    public final AccountType destination;
    public final String email;
    public final String password;
    public final String authCode;
    public String referralCode;
    public final long userId;

    public RequestData(Builder builder) {
        this.destination = builder.destination;
        this.email = builder.email;
        this.password = builder.password;
        this.authCode = builder.authCode;
        this.userId = builder.userId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AccountType destination;
        public String email;
        public String password;
        public String authCode;
        public long userId = Long.MIN_VALUE;

        public Builder withAccount(AccountType destination) {
            this.destination = destination;
            return this;
        }

        public Builder withToken(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        /** The id of the account that this login must sign in to, or Long.MIN_VALUE for any. */
        public Builder withUsername(long userId) {
            this.userId = userId;
            return this;
        }

        public RequestData build() {
            return new RequestData(this);
        }
    }
}
