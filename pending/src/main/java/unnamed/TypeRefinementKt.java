/*
 * Static entry points that check their arguments for null and pass them to the shared TypeRefiner
 * instance. That instance builds a member scope for a class descriptor, either with a type
 * substitution applied or only refined through the given configuration source.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class TypeRefinementKt {
    @NotNull
    public static final MemberScope createSubstitutedType(@NotNull ClassDescriptor2 classDescriptor,
                                                          @NotNull TypeSubstitution typeSubstitution,
                                                          @NotNull ConfigSource kotlinTypeRefiner) {
        // The receiver is reported under the name "<this>" in the null-check message, and a null
        // argument throws before any delegation happens.
        Intrinsics.checkNotNullParameter(classDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(typeSubstitution, "typeSubstitution");
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return TypeRefiner.INSTANCE.createSubstitutedType(classDescriptor, typeSubstitution, kotlinTypeRefiner);
    }

    @NotNull
    public static final MemberScope createRefinedType(@NotNull ClassDescriptor2 classDescriptor,
                                                      @NotNull ConfigSource kotlinTypeRefiner) {
        Intrinsics.checkNotNullParameter(classDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return TypeRefiner.INSTANCE.createRefinedType(classDescriptor, kotlinTypeRefiner);
    }
}
