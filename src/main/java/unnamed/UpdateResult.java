package unnamed;

import android.content.Intent;

/**
 * A result delivered to a launcher's callback. Launchers match results to callers themselves, so
 * it carries no request code of its own.
 */
public class UpdateResult extends ActivityResult {
    public static final int NO_REQUEST_CODE = -1;

    public UpdateResult(int resultCode, Intent data) {
        super(NO_REQUEST_CODE, resultCode, data);
    }

    public int getCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return data;
    }
}
