package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/** Starts the given intent for a result and hands back its code and data. */
public class ActivityContract extends ActivityResultContract<Intent, UpdateResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public UpdateResult parseResult(int resultCode, Intent intent) {
        return new UpdateResult(resultCode, intent);
    }
}
