package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Asks the server to send the account confirmation e-mail again.
 * A failure is kept as the task's exception.
 */
public final class ResendConfirmationTask extends ApiTask<Void> {
    public ResendConfirmationTask(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public void doInBackground() {
        try {
            ((MediaSession2) ServiceLocator.getMediaSession()).flush();
        } catch (IOException | SessionException e) {
            setException(e);
        }
    }
}
