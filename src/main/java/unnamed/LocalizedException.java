/*
 * IOException that carries an error code and an Android string resource id with format arguments,
 * so the message can be built later from a Context.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class LocalizedException extends IOException {

    public final int code;
    public final int messageResId;
    public final Object[] formatArgs;

    public LocalizedException(int code, int messageResId, Object... formatArgs) {
        this.code = code;
        this.messageResId = messageResId;
        this.formatArgs = formatArgs;
    }

    public int getCode() {
        return code;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public String formatMessage(Context context) {
        // A resource id of 0 means there is no localized text, so null is returned; otherwise
        // formatArgs fill the resource's format placeholders.
        return messageResId != 0 ? context.getString(messageResId, formatArgs) : null;
    }
}
