package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Reads back the bundle that SetSecurityQuestionRequest and SecurityAnswerCheck send: the
 * question's id, the answer, and for a new question what waits to be protected and whether its
 * notification is skipped.
 */
public final class SecurityQuestionArgs {

    public final Bundle bundle;

    public SecurityQuestionArgs(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public long getQuestionId() {
        return bundle.getLong("questionId", Long.MIN_VALUE);
    }

    public String getAnswer() {
        return bundle.getString("answer");
    }

    public Parcelable getProtectTarget() {
        return bundle.getParcelable("protectTarget");
    }

    public boolean isSkipNotification() {
        return bundle.getBoolean("skipNotification", false);
    }

    /** The security code that the protect target carries, which the question is set up with. */
    public CodeRequest getCodeRequest() {
        Parcelable target = getProtectTarget();
        return target instanceof ProtectParams ? ((ProtectParams) target).getCode() : null;
    }

    /** The answer is sent on the I/O scheduler. */
    public Scheduler2 getScheduler() {
        return IoScheduler.get();
    }
}
