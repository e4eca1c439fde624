/*
 * Reads account details from an API response as JSON, returns an empty instance instead of null,
 * and works out the account id from the profile or the session.
 */
package unnamed;

import java.io.IOException;

/**
 * POJO representing account information.
 */
public final class AccountInfo implements ApiModel {

    public UserProfile2 account;

    public String       lockout_status;

    public AccountEntry session;

    public static AccountInfo read(ApiResponse response) throws IOException, WrappedException {
        AccountInfo info = GsonHelper.readJson(response, AccountInfo.class);
        return info == null ? new AccountInfo() : info;
    }

    public long getAccountId() {
        // The profile id is used unless the profile is null or its id is 0; next comes the
        // session's accountId, and 0 when there is neither.
        return account != null && account.id != 0 ?
            account.id
            :
            session != null ? session.accountId : 0;
    }

}
