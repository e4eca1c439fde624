package unnamed;

/**
 * Encrypts the app secret before UserCredentialsWriter stores it in app_users.
 */
public interface CredentialEncryptor {
    String encrypt(String plainText);
}
