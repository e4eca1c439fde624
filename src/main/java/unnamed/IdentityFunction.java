/*
 * Provides a shared one-argument Kotlin function that returns its argument unchanged, so null
 * yields null and an object comes back as the same reference.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class IdentityFunction extends Lambda<Object> implements Function1<Object, Object> {
    public static final IdentityFunction INSTANCE = new IdentityFunction();
    
    public IdentityFunction() {
        super(1);
    }
    
    @Override
    public final Object invoke(Object it) {
        return it;
    }
}
