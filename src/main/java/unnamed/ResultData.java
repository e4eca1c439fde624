package unnamed;

import android.content.Intent;

/**
 * What a started activity handed back: its result code and the intent with its data, if any.
 */
public final class ResultData {

    public final int resultCode;
    public final Intent data;

    public ResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
