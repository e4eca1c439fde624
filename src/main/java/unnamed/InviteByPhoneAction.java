package unnamed;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Invites a contact to a drive by phone number: the number is sent to the drive's members, as
 * AppDatabase.sendInvitations sends email addresses. The result is posted to StateHub under the
 * operation id as the number and the inviting user's first name, for the screen to send its
 * invitation text by SMS; the name is null when the invite failed, so no SMS is sent.
 */
public final class InviteByPhoneAction implements ChallengeAction {

    private static final String TAG = "InviteByPhone";

    public final InviteBuilder invite;

    public InviteByPhoneAction(InviteBuilder invite) {
        this.invite = invite;
    }

    @Override
    public SyncResult run(TaskContext context) {
        int code = 0;
        Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_id", invite.getMiDriveId())
                .queryDatabase(context.getDatabase(), "mi_drives", new String[]{"mi_drive_cloud_id"});
        try {
            if (cursor.moveToNext() && !cursor.isNull(0)) {
                JsonArray numbers = new JsonArray();
                numbers.add(invite.getPhoneNumber());
                JsonObject body = new JsonObject();
                body.add("phoneNumbers", numbers);
                code = context.getApiClient()
                        .post("/familydrive/" + cursor.getLong(0) + "/members", body.toString(), null)
                        .getStatusCode();
            }
        } finally {
            cursor.close();
        }
        boolean invited = code == 200 || code == 201;
        if (!invited) {
            Logger5.warn(TAG, "inviting by phone failed: %s", code);
        }
        String firstName = invited ? CacheManager.getInstance().getUserInfo().getFirstName() : null;
        StateHub.getInstance().postValue(invite.getOperationId(), new StringPair(invite.getPhoneNumber(), firstName));
        if (HttpStatus.isNetworkError(code)) {
            return SyncResult.NetworkError;
        }
        return HttpStatus.isServerError(code) ? SyncResult.ServerError : SyncResult.Ok;
    }
}
