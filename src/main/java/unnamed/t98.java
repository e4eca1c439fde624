package unnamed;

import kotlin.reflect.KDeclarationContainer;

/**
 * The app's own name for a reference to a property of one receiver, by its owner, name and getter signature.
 */
public class t98 extends kotlin.jvm.internal.PropertyReference1Impl implements s75<Object> {
    public t98(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
