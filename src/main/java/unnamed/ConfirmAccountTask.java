package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Confirms the new account with the token from the confirmation link.
 * A failure is kept as the task's exception.
 */
public final class ConfirmAccountTask extends ApiTask<Void> {
    public final String token;

    public ConfirmAccountTask(Context context, Callback callback, String token) {
        super(context, callback);
        this.token = token;
    }

    @Override
    public void doInBackground() {
        try {
            ((MediaSession2) ServiceLocator.getMediaSession()).putValue(token, this);
        } catch (IOException | SessionException e) {
            setException(e);
        }
    }
}
