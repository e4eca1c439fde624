/*
 * Copies a verification question's id, active flag and text together with a locale; a null active
 * flag becomes true and a null question an empty string.
 */
package unnamed;

import java.util.Locale;

import unnamed.VerificationConfig.VerificationQuestion;

/**
 * Immutable snapshot of a question.
 */
public final class QuestionSnapshot {
    public final long id;
    public final boolean active;
    public final String question;
    public final Locale locale;

    public QuestionSnapshot(VerificationQuestion verificationQuestion, Locale locale) {
        id = verificationQuestion.id;
        active = Defaults3.firstNonNull(verificationQuestion.active, Boolean.TRUE).booleanValue();
        question = Defaults3.firstNonNull(verificationQuestion.question, "");
        this.locale = locale;
    }
}
