/*
 * Data model holding verification questions, each with text, id and active flag.
 */
package unnamed;

public final class VerificationConfig implements ApiModel {

    public VerificationQuestion[] verificationQuestions;

    public static class VerificationQuestion implements ApiModel {
        public String question;
        public Long id;
        public Boolean active;
    }
}
