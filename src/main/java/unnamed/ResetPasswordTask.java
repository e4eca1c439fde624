package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Asks the server to send a password reset link to the e-mail address.
 * A failure is kept as the task's exception.
 */
public final class ResetPasswordTask extends ApiTask<Void> {
    public final String email;

    public ResetPasswordTask(Context context, Callback callback, String email) {
        super(context, callback);
        this.email = email;
    }

    @Override
    public void doInBackground() {
        try {
            ((MediaSession2) ServiceLocator.getMediaSession()).setAttribute(email, this);
        } catch (IOException | SessionException e) {
            setException(e);
        }
    }
}
