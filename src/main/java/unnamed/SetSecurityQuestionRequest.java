package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.brirotix.sync.ActionHelper;

/**
 * Sets the security question and its answer, which later let the user reset the security code.
 * All values live in one Bundle; setters return this so they can be chained.
 */
public final class SetSecurityQuestionRequest {

    public final Bundle bundle;

    public SetSecurityQuestionRequest() {
        this.bundle = new Bundle();
    }

    /** What is to be protected once the question is set; null when nothing waits on it. */
    public SetSecurityQuestionRequest setProtectTarget(Parcelable target) {
        bundle.putParcelable("protectTarget", target);
        return this;
    }

    public SetSecurityQuestionRequest setSkipNotification(boolean skipNotification) {
        bundle.putBoolean("skipNotification", skipNotification);
        return this;
    }

    public SetSecurityQuestionRequest setAnswer(String answer) {
        bundle.putString("answer", answer);
        return this;
    }

    public SetSecurityQuestionRequest setQuestionId(long questionId) {
        bundle.putLong("questionId", questionId);
        return this;
    }

    public void send(Context context, String requestId) {
        // The id goes into the same bundle that is enqueued.
        bundle.putString("EXTRA_REQUEST_ID", requestId);
        ActionHelper.enqueueWork(context, "ACTION_SET_SECURITY_CODE_QUESTION_ANSWER", bundle);
    }
}
