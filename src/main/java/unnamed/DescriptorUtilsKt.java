package unnamed;

import kotlin.jvm.functions.Function1;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's own name for its walks over what a member overrides.
 */
public final class DescriptorUtilsKt {
    private DescriptorUtilsKt() {
    }

    /**
     * The member itself or the first member that it overrides, depth first, that the predicate accepts; null when
     * none does. With useOriginal each member's original is taken (mask bit 0: useOriginal left at false).
     */
    public static FunctionDescriptor f(FunctionDescriptor descriptor, boolean useOriginal, Function1<CallableMemberDescriptor, Boolean> predicate, int mask, Object marker) {
        if ((mask & 1) != 0) {
            useOriginal = false;
        }
        ArrayDeque<FunctionDescriptor> stack = new ArrayDeque<>();
        Set<FunctionDescriptor> seen = new HashSet<>();
        stack.push(descriptor);
        while (!stack.isEmpty()) {
            FunctionDescriptor current = stack.pop();
            if (useOriginal && current.getOriginal() != null) {
                current = current.getOriginal();
            }
            if (!seen.add(current)) {
                continue;
            }
            if (predicate.invoke(current)) {
                return current;
            }
            Object[] overridden = current.getOverriddenDescriptors().toArray();
            for (int i = overridden.length - 1; i >= 0; i--) {
                stack.push((FunctionDescriptor) overridden[i]);
            }
        }
        return null;
    }
}
