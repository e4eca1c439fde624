package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * Checks the answer to the account's security question, the step before the security code can be
 * reset. All values live in one Bundle; setters return this so they can be chained.
 */
public final class SecurityAnswerCheck {

    public final Bundle bundle;

    public SecurityAnswerCheck() {
        this.bundle = new Bundle();
    }

    /** The server's id of the question that is answered. */
    public SecurityAnswerCheck setQuestionCloudId(long questionId) {
        bundle.putLong("questionId", questionId);
        return this;
    }

    public SecurityAnswerCheck setAnswer(String answer) {
        bundle.putString("answer", answer);
        return this;
    }

    public void send(Context context, String requestId) {
        bundle.putString("EXTRA_REQUEST_ID", requestId);
        ActionHelper.enqueueWork(context, "ACTION_CHECK_SECURITY_CODE_QUESTION_ANSWER", bundle);
    }
}
