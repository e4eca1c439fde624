package unnamed;

/**
 * Sends the signed-in user's properties (user id, account type, signed in) off the main thread.
 * Params: the user id, whether there is a user, and the ApiPreferences that hold the account type.
 */
public class SyncTask extends LoggingAsyncTask<Object, Void, Void> {

    @Override
    public Void doInBackground(Object... params) {
        super.doInBackground(params);
        long userId = (Long) params[0];
        boolean hasUser = (Boolean) params[1];
        ApiPreferences preferences = (ApiPreferences) params[2];
        EventBuilder builder = EventHub.getInstance();
        builder.setSignedIn(hasUser);
        if (hasUser) {
            builder.setUserId(String.valueOf(userId));
            builder.setAccountType(AccountProvider.fromAccount(AccountType.fromString(preferences.getAccountType())));
        }
        builder.identify();
        return null;
    }
}
