/*
 * Immutable registration payload made of an Account of profile fields plus a separate request
 * password. The builder gathers the fields, build copies them into a new Account and request, and
 * the has checks report which account fields are non-empty.
 */
package unnamed;

public final class RegistrationRequest implements ApiModel {
    public final Account account;
    public final String password;

    public RegistrationRequest(Account account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * False when there is no account or its email is empty.
     */
    public boolean hasEmail() {
        return account != null
                && !StringUtils.isEmpty(account.emailAddress);
    }

    /**
     * Checks the account's own password, which is the first argument of withAccountPassword, not
     * the request-level password.
     */
    public boolean hasPassword() {
        return account != null
                && !StringUtils.isEmpty(account.password);
    }

    /**
     * True if either name part is non-empty; false when both are empty or there is no account.
     */
    public boolean hasName() {
        return account != null
                && (!StringUtils.isEmpty(account.firstName) || !StringUtils.isEmpty(account.lastName));
    }

    public static final class Account implements ApiModel {
        public final String firstName;
        public final String lastName;
        public final String emailAddress;
        public final String password;
        public final String telephoneNumber;
        public final String backupTelephoneNumber;

        public Account(String firstName, String lastName, String emailAddress, String password,
                String telephoneNumber, String backupTelephoneNumber) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.emailAddress = emailAddress;
            this.password = password;
            this.telephoneNumber = telephoneNumber;
            this.backupTelephoneNumber = backupTelephoneNumber;
        }
    }

    public final static class RegistrationBuilder {
        public String firstName;
        public String lastName;
        public String emailAddress;
        /**
         * Becomes Account.password; the request's own password comes from the password field
         * instead.
         */
        public String accountPassword;
        public String telephoneNumber;
        public String backupTelephoneNumber;
        public String password;

        public RegistrationBuilder withName(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
            return this;
        }

        /**
         * Every setter except withName overwrites password, so the last such call wins:
         * withEmailAddress(e, "a").withTelephoneNumber(t, "b") builds a request whose password is
         * "b".
         */
        public RegistrationBuilder withTelephoneNumber(String number, String password) {
            this.telephoneNumber = number;
            this.password = password;
            return this;
        }

        public RegistrationBuilder withAccountPassword(String accountPassword, String password) {
            this.accountPassword = accountPassword;
            this.password = password;
            return this;
        }

        public RegistrationBuilder withEmailAddress(String emailAddress, String password) {
            this.emailAddress = emailAddress;
            this.password = password;
            return this;
        }

        public RegistrationBuilder withBackupTelephoneNumber(String number, String password) {
            this.backupTelephoneNumber = number;
            this.password = password;
            return this;
        }

        /**
         * Fields that were never set pass through as null. The builder is not cleared, so it can
         * build again.
         */
        public RegistrationRequest build() {
            Account account = new Account(firstName, lastName, emailAddress, accountPassword,
                    telephoneNumber, backupTelephoneNumber);
            return new RegistrationRequest(account, password);
        }
    }
}
