/*
 * Kotlin Function1 that also offers a boolean test on a value.
 */
package unnamed;
import kotlin.jvm.functions.Function1;

public interface ValuePredicate<P, R> extends Function1<P, R> {
    public boolean test(P value);
}
