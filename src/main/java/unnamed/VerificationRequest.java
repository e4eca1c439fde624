/*
 * API model holding one package-private verification token field.
 */
package unnamed;

public final class VerificationRequest implements ApiModel {
    String verificationToken;
}
