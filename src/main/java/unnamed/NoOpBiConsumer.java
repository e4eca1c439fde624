/*
 * Provides a shared two-argument Kotlin function that ignores both arguments and returns the unit
 * value, by way of an empty accept method.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

public final class NoOpBiConsumer extends Lambda implements Function2 {
    public static final NoOpBiConsumer INSTANCE = new NoOpBiConsumer();
    
    public NoOpBiConsumer() {
        super(2);
    }
    
    public final void accept(Object p1, Object p2) {
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        accept(p1, p2);
        return UnitValue.INSTANCE;
    }
}
