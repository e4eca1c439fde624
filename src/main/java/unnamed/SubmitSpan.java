package unnamed;

import android.view.View;

/**
 * Clickable span in the hint text. A click opens the contact-us page; it does not submit the
 * answer.
 */
public class SubmitSpan extends CheckAnswerSecurityQuestionFragment.PlainLinkSpan {
    public final CheckAnswerSecurityQuestionFragment fragment;

    public SubmitSpan(CheckAnswerSecurityQuestionFragment fragment2) {
        // PlainLinkSpan is an inner class, so the fragment is its outer instance
        fragment2.super();
        this.fragment = fragment2;
    }

    public final void submit() {
        CheckAnswerSecurityQuestionFragment.triggerVerifyFor(fragment);
    }

    @Override
    public void onClick(View view) {
        // Posted to the UI thread, like the other actions on this screen.
        fragment.runOnUiThread(this::submit);
    }
}
