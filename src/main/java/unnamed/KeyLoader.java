/*
 * Loads a stored encrypted value and decrypts it, with or without user authentication, as a Maybe.
 * loadAsync defers loadCipher, which reads the value from aliasStore and decrypts it with a cipher
 * bound to alias. A MessageException4 during decryption makes the loader encrypt and store that
 * exception's message and emit it instead. Key-related errors clear the stored value and end the
 * load with no item.
 */
package unnamed;

import android.content.Context;

import java.security.InvalidKeyException;

public final class KeyLoader {
  public final StringHolder aliasStore;
  public final String alias;
  public final FingerprintAesCipher cipherManager;
  public final Context context;

  public KeyLoader(StringHolder aliasStore, Context context, String alias) {
    this.aliasStore = aliasStore;
    this.context = context;
    this.alias = alias;
    // Each loader gets one cipher, created for the same alias that appears in its error logs.
    this.cipherManager = FingerprintAesCipher.create(context, alias);
  }

  public SettingsSource<String> loadAsync(MessageListener deviceParams) {
    return SettingsSource.defer(() -> loadCipher(deviceParams));
  }

  /**
   * Decrypts the stored value; empty when nothing is stored or authentication is unavailable.
   */
  public final MaybeSource loadCipher(MessageListener param) throws Exception {
    String encryptedAlias = aliasStore.get();
    if (encryptedAlias == null) {
      return SettingsSource.empty();
    }

    Single<String> obs;
    // A non-null listener selects the authenticated path, which needs a non-legacy API and
    // available authentication; if either check fails the load ends empty.
    if (param != null) {
      if (FingerprintAesCipher.isLegacyApi()) {
        return SettingsSource.empty();
      }
      if (!FingerprintAesCipher.isAuthenticationAvailable(context)) {
        return SettingsSource.empty();
      }
      obs = cipherManager.decryptWithAuth(encryptedAlias, context, param);
    } else {
      obs = cipherManager.decrypt(encryptedAlias);
    }

    // Order matters: handleLoadError runs first, so a failure while storing the new value still
    // reaches resetOnInvalidKey.
    return obs.onErrorResumeNext(this::handleLoadError).toMaybe().onErrorComplete(this::resetOnInvalidKey);
  }

  /**
   * When the error carries a new alias, stores it and emits it; otherwise passes the error on.
   */
  @SuppressWarnings("unchecked")
  public final Publisher3<String> handleLoadError(Throwable throwable) throws Exception {
    if (throwable instanceof MessageException4) {
      String newAlias = ((MessageException4) throwable).message();
      return deleteKey(newAlias).andThen(Single.just(newAlias));
    } else {
      return Single.error(throwable);
    }
  }

  public Completable deleteKey(String newAlias) {
    return cipherManager.encrypt(newAlias)
        .doOnSuccess(aliasStore::setValue)
        .ignoreElement();
  }

  public final boolean resetOnInvalidKey(Throwable error) throws Exception {
    // Key errors clear the stored value and end the load without an error.
    if (error instanceof InvalidKeyException || error instanceof CryptoException || error instanceof WrappedException) {
      Logger5.warn("CipherManager", "load error alias=%s", this.alias, error);
      aliasStore.setValue(null);
      return true;
    }

    return false;
  }
}
