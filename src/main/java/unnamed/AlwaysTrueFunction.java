/*
 * Provides a shared one-argument Kotlin function object that ignores its argument and returns true
 * for every input, including null.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class AlwaysTrueFunction extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final AlwaysTrueFunction INSTANCE = new AlwaysTrueFunction();
    
    public AlwaysTrueFunction() {
        super(1);
    }
    
    @Override
    public final Boolean invoke(Object it) {
        return true;
    }
}
