/*
 * Provides a shared one-argument Kotlin function that ignores its argument and returns the unit
 * value, by way of an empty accept method.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class NoOpConsumer extends Lambda implements Function1 {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();
    
    public NoOpConsumer() {
        super(1);
    }
    
    public final void accept(Object it) {
    }
    
    @Override
    public Object invoke(Object p1) {
        accept(p1);
        return UnitValue.INSTANCE;
    }
}
