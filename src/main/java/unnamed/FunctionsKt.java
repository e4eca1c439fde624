/*
 * Collects shared singleton function objects: identity, always-true, always-null, and consumers of
 * one, two or three arguments that do nothing and return the unit value.
 */
package unnamed;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@SuppressWarnings("unchecked")
public final class FunctionsKt {
    public static final Function1<Object, Object> IDENTITY_FUNCTION = IdentityFunction.INSTANCE;
    public static final Function1<Object, Boolean> ALWAYS_TRUE = AlwaysTrueFunction.INSTANCE;
    public static final Function1<Object, Object> NULL_FUNCTION = NullFunction.INSTANCE;
    public static final Function1<Object, UnitValue> NOOP_CONSUMER = NoOpConsumer.INSTANCE;
    public static final Function2<Object, Object, UnitValue> NOOP_BI_CONSUMER = NoOpBiConsumer.INSTANCE;
    public static final Function3<Object, Object, Object, UnitValue> NOOP_TRI_CONSUMER = NoOpTriConsumer.INSTANCE;
    
    /**
     * Reuses the single always-true instance for any element type through an unchecked cast, so no
     * new object is created per call.
     */
    public static final <T> Function1<T, Boolean> alwaysTrue() {
        return (Function1<T, Boolean>) ALWAYS_TRUE;
    }
    
    public static final Function3<Object, Object, Object, UnitValue> noOpTriConsumer() {
        return NOOP_TRI_CONSUMER;
    }
}
