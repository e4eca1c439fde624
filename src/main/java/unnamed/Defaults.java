/*
 * Holds one shared LazyValue built from Sha256DigestSupplier's instance.
 */
package unnamed;

public abstract class Defaults {

    public static final LazyValue DEFAULT_STATE = LazyValues.of(Sha256DigestSupplier.instance);
}
