/*
 * Provides a shared one-argument Kotlin function that ignores its input and always returns null.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class NullFunction extends Lambda implements Function1 {
    public static final NullFunction INSTANCE = new NullFunction();
    
    public NullFunction() {
        super(1);
    }
    
    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
