/*
 * Sync step that encrypts the stored app secret and writes it into the current user's app_users
 * row inside a transaction, then reports success.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public class UserCredentialsWriter implements ChallengeAction {
    public final CredentialEncryptor encryptor;

    public UserCredentialsWriter(CredentialEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    public final void saveUserCredentials(TaskContext syncCtx) {
        String userCredentials = AppPreferences.getInstance(syncCtx.getContext()).getAppSecret();

        final ContentValues values = new ContentValues();
        // Encryption happens before the transaction starts, so the transaction only runs the
        // update.
        values.put("app_user_credentials", encryptor.encrypt(userCredentials));

        syncCtx.runInTransaction(new DatabaseTransaction() {
            @Override
            public void execute(SQLiteDatabase db, SyncContext syncCtx) {
                // Updates only rows whose app_user_id matches the sync context's user, then
                // records the app users content URI with that context.
                new QueryBuilder2().whereEquals("app_user_id", syncCtx.getUserId()).update(db, "app_users", values);
                syncCtx.addUri(ProviderContract.AppUsersContract.CONTENT_URI);
            }
        });
    }

    @Override
    public SyncResult run(TaskContext syncCtx) {
        saveUserCredentials(syncCtx);
        // Returns Ok whenever the save returns normally; anything it throws is not caught here.
        return SyncResult.Ok;
    }
}
