/*
 * Starts a keystore key-generation spec builder for an alias and purpose flags.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

/**
 * Creates a KeyGenParameterSpec builder.
 *
 */
public final class KeyGenSpecFactory {
    public static KeyGenParameterSpec.Builder newBuilder(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }
}
