/*
 * Reconciles the local security code with the cloud one when MigrationFlags.hasMigrated reports
 * flag 19. run loads the local code. With a code present it fetches the cloud code, then chooses
 * by flag 25: either requesting setup with the local code, or changing the cloud code and saving
 * the local one to the account store. Finishing, whether after success, a missing code or an
 * unexpected error, runs migrateV19 in a transaction. Load errors and incorrect-code errors clear
 * the stored security info instead. Network and server errors only change syncResult, which run
 * returns as it stands once the call chain returns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public final class SyncSecurityCodeTask implements ChallengeAction {
    /**
     * Starts as Ok. Only the NetworkError and ServerError branches of the two error handlers
     * change it.
     */
    public SyncResult syncResult;

    public SyncSecurityCodeTask() {
        syncResult = SyncResult.Ok;
    }

    @Override
    public SyncResult run(TaskContext context) {
        SQLiteDatabase db;

        db = context.getDatabase();

        // When the check fails, run returns Ok without touching any code.
        if (!MigrationFlags.hasMigrated(db, 19L, false)) {
            // do nothing.
        } else {
            Logger5.info("SyncSecurityCodeSyncTask", "protect: sync security code");

            SecurityCodeManager cc = context.getService(SecurityCodeManager.class);

            // Three outcomes: a loaded code goes on to the cloud fetch, an error clears the stored
            // info, and no code finishes at once.
            cc.loadSecurityCode(null).authenticateWithRetry(
                    newCode -> fetchCloudCode(context, newCode),
                    error -> onLocalCodeError(context, error),
                    () -> onNoLocalCode(context)
            );
        }

        return syncResult;
    }

    /**
     * oldCode is the local code and newCode the cloud result. On the setup branch only oldCode is
     * used.
     */
    public final void syncOrChange(TaskContext context, CodeRequest oldCode, CodeRequest newCode) {
        if (MigrationFlags.hasMigrated(context.getDatabase(), 25L, false)) {
            runSetup(context, oldCode);
        } else {
            changeCode(context, oldCode, newCode);
        }
    }

    public final void runSetup(TaskContext context, CodeRequest code) {
        ServiceLocator.getInstance()
                .getSecurityCodeApi()
                .requestCode(code)
                .withScheduler(context.getScheduler())
                .subscribe(
                        () -> onSetupFinished(context),
                        error -> onSetupCodeError(context, error)
                );
    }

    public final void changeCode(TaskContext task, CodeRequest oldCode, CodeRequest newCode) {
        SecurityCodeApi api = ServiceLocator.getInstance().getSecurityCodeApi();
        CloudAccountSecurityCodeStore store = new CloudAccountSecurityCodeStore(task.getContext());

        // The save of oldCode is chained with then after the change call, and both callbacks run
        // on the task's scheduler.
        api.changeCode(oldCode, newCode)
                .then(store.saveCode(oldCode))
                .withScheduler(task.getScheduler())
                .subscribe(
                        () -> onCodeChanged(task),
                        error -> onChangeCodeError(task, error)
                );
    }

    private void setSyncResult(SyncResult syncResult) {
        this.syncResult = syncResult;
    }

    public final void finishProtect(TaskContext context) {
        context.runInTransaction(SyncSecurityCodeTask::migrateV19);
    }

    /**
     * Static with the transaction's callback signature so finishProtect can pass it as a method
     * reference. Both flag writes share one transaction.
     */
    public static void migrateV19(SQLiteDatabase database, SyncContext context) {
        MigrationFlags.applyMigration(database, 19L, false);

        if (MigrationFlags.hasMigrated(database, 25L, false)) {
            MigrationFlags.applyMigration(database, 25L, false);
        }
    }

    public final void onNoLocalCode(TaskContext context) throws Exception {
        Logger5.debug("SyncSecurityCodeSyncTask", "protect: no local security code, dismiss sync");

        finishProtect(context);
    }

    /**
     * Unlike the no-code path, this clears the stored security info and does not run
     * finishProtect.
     */
    public static void onLocalCodeError(TaskContext context, Throwable error) throws Exception {
        Logger5.error(
                "SyncSecurityCodeSyncTask", "protect: error to load local security code, clear info", error);

        SecurityInfoStore.clear(context);
    }

    public final void fetchCloudCode(TaskContext task, CodeRequest code) throws Exception {
        Context context = task.getContext();

        new CloudAccountSecurityCodeStore(context).fetchCode(null)
                .authenticateWithRetry(
                        result -> runCloudCheck(task, code, result),
                        error -> onCloudCodeError(task, error),
                        () -> onNoCloudCode(task)
                );
    }

    public final void runCloudCheck(TaskContext context, CodeRequest oldCode, CodeRequest newCode) throws Exception {
        syncOrChange(context, oldCode, newCode);
    }

    public final void onNoCloudCode(TaskContext context) throws Exception {
        Logger5.debug("SyncSecurityCodeSyncTask", "protect: no cloud security code, dismiss sync");

        finishProtect(context);
    }

    public static void onCloudCodeError(TaskContext context, Throwable error) throws Exception {
        Logger5.error(
                "SyncSecurityCodeSyncTask", "protect: error to load cloud security code, clear info", error);

        SecurityInfoStore.clear(context);
    }

    public final void onCodeChanged(TaskContext context) throws Exception {
        finishProtect(context);

        Logger5.info("SyncSecurityCodeSyncTask", "protect: security code changed");
    }

    /**
     * Types are checked in this order, so the first matching type decides the branch. Only network
     * and server errors change syncResult. Unexpected responses and unknown errors finish as if
     * the change had succeeded.
     */
    public final void onChangeCodeError(TaskContext context, Throwable error) throws Exception {
        if (error instanceof StatusCodeException2) {
            Logger5.warning(
                    "SyncSecurityCodeSyncTask", "protect: change code, incorrect security code, clear info", error);

            SecurityInfoStore.clear(context);
        } else if (error instanceof IOException) {
            Logger5.warning(
                    "SyncSecurityCodeSyncTask", "protect: change code, network error", error);

            setSyncResult(SyncResult.NetworkError);
        } else if (error instanceof StatusCodeException) {
            Logger5.warningFormat(
                    "SyncSecurityCodeSyncTask", "protect: change code, server error: %s",
                    ((StatusCodeException) error).getSize());

            setSyncResult(SyncResult.ServerError);
        } else if (error instanceof UnexpectedResponseException) {
            Logger5.debug("SyncSecurityCodeSyncTask", "protect: change code, unexpected response: %s",
                    ((UnexpectedResponseException) error).getResponse());

            finishProtect(context);
        } else {
            Logger5.error("SyncSecurityCodeSyncTask", "protect: change code, unexpected error", error);

            finishProtect(context);
        }
    }

    public final void onSetupFinished(TaskContext context) throws Exception {
        finishProtect(context);

        Logger5.info("SyncSecurityCodeSyncTask", "protect: security code setup finished");

        // Only the setup path marks SETUP_DONE dirty, and it does so after the flags are written.
        context.markDirty(FactoryRegistry.SETUP_DONE);
    }

    /**
     * Same branching as onChangeCodeError, except an incorrect code is logged as an error rather
     * than a warning.
     */
    public final void onSetupCodeError(TaskContext context, Throwable error) throws Exception {
        if (error instanceof StatusCodeException2) {
            Logger5.error(
                    "SyncSecurityCodeSyncTask", "protect: setup code, incorrect security code, clear info", error);

            SecurityInfoStore.clear(context);
        } else if (error instanceof IOException) {
            Logger5.warning("SyncSecurityCodeSyncTask", "protect: setup code, network error", error);

            setSyncResult(SyncResult.NetworkError);
        } else if (error instanceof StatusCodeException) {
            Logger5.warningFormat(
                    "SyncSecurityCodeSyncTask", "protect: setup code, server error: %s",
                    ((StatusCodeException) error).getSize());

            setSyncResult(SyncResult.ServerError);
        } else if (error instanceof UnexpectedResponseException) {
            Logger5.debug("SyncSecurityCodeSyncTask", "protect: setup code, unexpected response: %s",
                    ((UnexpectedResponseException) error).getResponse());

            finishProtect(context);
        } else {
            Logger5.error("SyncSecurityCodeSyncTask", "protect: setup code, unexpected error", error);

            finishProtect(context);
        }
    }
}
