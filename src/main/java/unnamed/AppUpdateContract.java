package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Starts an update flow's IntentSender for a result. The activity's result registry recognises
 * the intent-sender request action and starts the sender in place of an activity.
 */
public class AppUpdateContract extends ActivityResultContract<UpdateRequest, UpdateResult> {

    @Override
    public Intent createIntent(Context context, UpdateRequest request) {
        IntentSenderRequest senderRequest = new IntentSenderRequest.Builder(request.getIntentSender()).build();
        return new Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                .putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST, senderRequest);
    }

    @Override
    public UpdateResult parseResult(int resultCode, Intent intent) {
        return new UpdateResult(resultCode, intent);
    }
}
