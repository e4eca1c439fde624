package unnamed;

import android.content.Intent;

/**
 * What an activity handed back: the request it answers, its result code (Activity.RESULT_OK is
 * -1, RESULT_CANCELED 0) and its data, which may be null.
 */
public class ActivityResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", data=" + data + "}";
    }
}
