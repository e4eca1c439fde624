/*
 * Provides a shared three-argument Kotlin function that ignores all three arguments and returns
 * the unit value, by way of an empty accept method.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;

public final class NoOpTriConsumer extends Lambda implements Function3 {
    public static final NoOpTriConsumer INSTANCE = new NoOpTriConsumer();
    
    public NoOpTriConsumer() {
        super(3);
    }
    
    public final void accept(Object p1, Object p2, Object p3) {
    }
    
    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        accept(p1, p2, p3);
        return UnitValue.INSTANCE;
    }
}
