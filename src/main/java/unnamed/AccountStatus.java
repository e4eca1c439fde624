/*
 * Holds the session and account parsed from a JSON response, and reads the refresh token and
 * account id from them. Both factory methods parse through JsonHelper and return an empty instance
 * instead of null when parsing yields nothing.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;

@Deprecated
public class AccountStatus
        implements KeepFields {

    public static class Account implements KeepFields {
        public long id;
        String refreshToken;
    }

    public Session session;
    public Account account;
    public String lockout_status;

    public String getRefreshToken() {
        return account != null ? account.refreshToken : null;
    }

    public long getAccountId() {
        // A nonzero account id wins. Otherwise the session's account id is used, and 0 when there
        // is no session.
        if (account != null && account.id != 0)
            return account.id;
        return session != null ? session.accountId : 0;
    }

    public static AccountStatus fromStream(ApiResponseBody input) throws IOException {
        AccountStatus status = JsonHelper.fromJson(input.charStream(), AccountStatus.class);
        return status != null ? status : new AccountStatus();
    }

    public static AccountStatus fromJson(String json) throws IOException {
        AccountStatus status = JsonHelper.fromString(json, AccountStatus.class);
        return status != null ? status : new AccountStatus();
    }
}
