/*
 * Sync step that fetches referral usage and stores it. run subscribes to the API call. On success
 * the usage is saved as JSON inside a transaction and the contract URI is added to the sync
 * context. On failure the error is mapped to a SyncResult in the holder. run returns whatever the
 * holder contains when subscribe returns, so only a callback that completes synchronously can
 * change the result from Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;

public class ReferUsageSyncer implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        // A holder object is used because lambdas cannot assign to captured locals.
        ResultHolder holder = new ResultHolder();
        holder.result = SyncResult.Ok;
        ServiceLocator.getInstance().repositories().createReferralUsageApi().getUsage().subscribe(info -> onSuccess(context, info), e -> onError(holder, e));
        return holder.result;
    }

    public final void onSuccess(TaskContext context, ReferralStorageInfo result) throws Exception {
        handleResult(context, result);
    }

    public final void onError(ResultHolder holder, Throwable t) throws Exception {
        classifyError(t, holder);
    }

    public final void classifyError(Throwable t, ResultHolder holder) {
        if(t instanceof IOException ||
                t instanceof UnexpectedResponseException) {
            Logger5.warn("SyncReferUsage", "network error: ", t);
            holder.result = SyncResult.NetworkError;
        } else if(t instanceof StatusCodeException) {
            Logger5.warn("SyncReferUsage", "server error: ", t);
            holder.result = SyncResult.ServerError;
        } else {
            Logger5.warn("SyncReferUsage", "other error: ", t);
            // Errors that are neither network nor server errors are still reported as Ok.
            holder.result = SyncResult.Ok;
        }
    }

    public final void handleResult(TaskContext context, ReferralStorageInfo result) {
        // A null result writes nothing.
        if(result != null) {
            applyResult(context, result);
        }
    }

    public final void applyResult(TaskContext context, ReferralStorageInfo result) {
        context.runInTransaction((db, syncContext) -> applyUsage(result, db, syncContext));
    }

    public static void applyUsage(ReferralStorageInfo result, SQLiteDatabase db, SyncContext syncContext) {
        BackupDatabase.saveReferUsage(db, result.toJson());
        // Adds the referral-usage contract URI to the sync context after the save, inside the same
        // transaction callback.
        syncContext.addUri(ProviderContract.ReferUsageContract.CONTENT_URI);
    }

    public static class ResultHolder {

        public SyncResult result;
    }
}
