package unnamed;

/**
 * Takes a fresh answer about the account in: the signed-in user's profile is rebuilt from it, the
 * read-only flag is kept in AccountPreferences, and ACTION_ACCOUNT_UPDATED tells the screens. An
 * answer without an account id leaves the profile as it is, and with no one signed in there is no
 * profile to rebuild.
 */
public final class AccountInfoRefresher {

    public void refresh(UserProfile2 account) {
        AuthApiImpl client = (AuthApiImpl) ServiceLocator.getApiClient();
        UserProfile current = client.getConnection();
        if (current != null && account.id != 0) {
            client.updateUserState(current, account);
        }
        if (account.status != null) {
            new AccountPreferences(AppContextHolder.get()).setAccountReadOnly(account.status.readOnly);
        }
        LocalEventBroadcaster.getInstance().send("ACTION_ACCOUNT_UPDATED");
    }
}
