/*
 * Reads and sets the enhancement type carried by TypeWithEnhancement wrappers. getAbbreviation
 * reads it from an origin type. The two withAbbreviation functions copy it onto another type,
 * optionally through a transform. replaceAbbreviation does the wrapping, after first stripping any
 * wrapper already present.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.types.FlexibleType;
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypeWithEnhancement;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.SimpleTypeWithEnhancement;
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancement;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

public final class AbbreviationUtilsKt {

    /**
     * Only a TypeWithEnhancement yields a value; every other KotlinType, such as a bare
     * SimpleType, gives null.
     */
    public static final KotlinType getAbbreviation(KotlinType kotlinType) {
        Intrinsics.checkNotNullParameter(kotlinType, "<this>");
        TypeWithEnhancement typeWithEnhancement = kotlinType instanceof TypeWithEnhancement ? (TypeWithEnhancement) kotlinType : null;
        if (typeWithEnhancement != null) {
            return typeWithEnhancement.getEnhancement();
        }
        return null;
    }

    public static final UnwrappedType withAbbreviation(UnwrappedType unwrappedType, KotlinType origin) {
        Intrinsics.checkNotNullParameter(unwrappedType, "<this>");
        Intrinsics.checkNotNullParameter(origin, "origin");
        KotlinType abbr = getAbbreviation(origin);
        return replaceAbbreviation(unwrappedType, abbr);
    }

    public static final UnwrappedType withAbbreviationTransform(UnwrappedType unwrappedType, KotlinType origin, Function1<? super KotlinType, ? extends KotlinType> transform) {
        Intrinsics.checkNotNullParameter(unwrappedType, "<this>");
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(transform, "transform");
        KotlinType abbreviation = getAbbreviation(origin);
        // The transform runs only when origin has an enhancement; otherwise null is passed on and
        // the result carries no wrapper.
        return replaceAbbreviation(unwrappedType, abbreviation != null ? transform.invoke(abbreviation) : null);
    }

    public static final UnwrappedType replaceAbbreviation(UnwrappedType unwrappedType, KotlinType abbreviation) {
        Intrinsics.checkNotNullParameter(unwrappedType, "<this>");
        if (unwrappedType instanceof TypeWithEnhancement) {
            // Unwrapping first makes wrappers replace rather than nest: a
            // SimpleTypeWithEnhancement over S given A becomes bare S, then S wrapped with A.
            return replaceAbbreviation(((TypeWithEnhancement) unwrappedType).getOrigin(), abbreviation);
        }
        // Null, or a value equal to the type itself, returns the bare type.
        if (abbreviation == null || Intrinsics.areEqual(abbreviation, unwrappedType)) {
            return unwrappedType;
        }
        if (unwrappedType instanceof SimpleType) {
            return new SimpleTypeWithEnhancement((SimpleType) unwrappedType, abbreviation);
        }
        if (unwrappedType instanceof FlexibleType) {
            return new FlexibleTypeWithEnhancement((FlexibleType) unwrappedType, abbreviation);
        }
        // Any UnwrappedType other than SimpleType or FlexibleType ends in this exception.
        throw new NoWhenBranchMatchedException();
    }
}
