/*
 * Picks a Result for a function descriptor by asking the subclass's resolvers in list order. The
 * first resolver that matches decides the result, and Pending is returned when none matches.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class FunctionResolver {

    public abstract List<Resolver> getResolvers();

    public final Result resolve(FunctionDescriptor functionDescriptor) {
        Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
        for (Resolver resolver : this.getResolvers()) {
            if (resolver.matches(functionDescriptor)) {
                return resolver.resolve(functionDescriptor);
            }
        }

        return Result.Pending.INSTANCE;
    }
}
