package com.brirotix.backup.ui;

import android.content.Context;

import unnamed.AsyncItemLoader;
import unnamed.Logger5;
import unnamed.MiApiClient;
import unnamed.MobileDataHolder;
import unnamed.NamedValue;
import unnamed.RequestBuilder;
import unnamed.ServiceLocator;

/**
 * Loads the backups that the server keeps for the account (GET /mobileData, the path that
 * BackupExecutor posts a backup to), newest first. A refused request keeps the backups shown
 * before. Reloads when the backup state changes.
 */
public final class RestoreStateLoader extends AsyncItemLoader<RestoreState> {
    public static final String TAG = "RestoreStateLoader";

    public RestoreStateLoader(Context context) {
        super(context);
        addAction("com.brirotix.intent.backup.STATE_CHANGED");
    }

    @Override
    public RestoreState loadInBackground(RestoreState state, int flags) {
        final MiApiClient api = (MiApiClient) ServiceLocator.getApiClient();
        // With the user's session, as BackupExecutor's upload goes (TaskContext.send).
        final RequestBuilder request = new RequestBuilder().setPath("/mobileData").markGet()
                .setOptions(api.newAuthClient(api.getSessionToken(), api.getRefreshToken()));
        final NamedValue<MobileDataHolder> result = api.execute(request, MobileDataHolder.class, null);
        if (result.getStatusCode() == 200 && result.value != null && result.value.mobileData != null) {
            return new RestoreState.Builder().setItems(result.value.mobileData.getBackups()).build();
        }
        Logger5.warn(TAG, "backups not listed: %s", result.getStatusCode());
        return state != null ? state : new RestoreState.Builder().build();
    }
}
