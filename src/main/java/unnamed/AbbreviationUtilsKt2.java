/*
 * Helpers that unwrap type objects and then test or convert what they wrap. The checks and lookups
 * go through unwrap(): a NotNullTypeFactory result marks a definitely-not-null type, and an
 * AbbreviatedType result gives the abbreviation and its expanded type. makeNotNullable and
 * makeDefinitelyNotNull follow the same three-step chain: ask NotNullTypeFactory, then rebuild an
 * intersection whose members are nullable, then flip a flag on the type itself.
 * expandIntersectionTypes calls makeNotNullable for each nullable member, and makeNotNullable
 * calls back into it through getAbbreviatedIntersection, so nested intersections are handled by
 * mutual recursion.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

public final class AbbreviationUtilsKt2 {
    public static final boolean isDefinitelyNotNullType(AbstractAnnotatedType type) {
        return type.unwrap() instanceof NotNullTypeFactory;
    }

    /**
     * Returns null rather than throwing when the unwrapped type is any other kind, so a null
     * result means the type carries no abbreviation.
     */
    public static final AbbreviatedType getAbbreviation(AbstractAnnotatedType type) {
        BaseBuilder unwrapped = type.unwrap();
        AbbreviatedType abbreviation;
        if (unwrapped instanceof AbbreviatedType) {
            abbreviation = (AbbreviatedType) unwrapped;
        } else {
            abbreviation = null;
        }

        return abbreviation;
    }

    public static final BooleanType getAbbreviatedType(AbstractAnnotatedType type) {
        AbbreviatedType abbreviation = getAbbreviation(type);
        // Null when the type has no abbreviation; otherwise the abbreviation's expanded type.
        return abbreviation != null ? abbreviation.getExpandedType() : null;
    }

    /**
     * Returns null when no argument is nullable, so a null result means the intersection needs no
     * change and callers move on to their next strategy.
     */
    public static final IntersectionType expandIntersectionTypes(IntersectionType type) {
        Iterable arguments = type.getArguments();
        // Sized to the argument count when the arguments form a collection, otherwise to 10; this
        // only presizes the list.
        Collection expanded = new ArrayList(CollectionsKt.collectionSizeOrDefault(arguments, 10));
        Iterator iterator = arguments.iterator();
        boolean hasAbbreviatedArguments = false;

        while (iterator.hasNext()) {
            AbstractAnnotatedType argument = (AbstractAnnotatedType) iterator.next();
            AbstractAnnotatedType converted;
            // Nullable members are replaced with non-null forms built with the flag false, and
            // other members are kept as the same object. Example: members [A?, B] give
            // [notNull(A), B] and set the flag, while [A, B] leave it false.
            if (TypeUtils.isNullableType(argument)) {
                hasAbbreviatedArguments = true;
                converted = makeNotNullable(argument.unwrap(), false);
            } else {
                converted = argument;
            }

            expanded.add(converted);
        }

        IntersectionType result;
        // The last supertype gets the same treatment as the members, and a null last supertype is
        // passed on as null.
        if (hasAbbreviatedArguments) {
            AbstractAnnotatedType lastSupertype = type.getLastSupertype();
            AbstractAnnotatedType replacement;
            if (lastSupertype != null) {
                replacement = lastSupertype;
                if (TypeUtils.isNullableType(lastSupertype)) {
                    replacement = makeNotNullable(lastSupertype.unwrap(), false);
                }
            } else {
                replacement = null;
            }

            result = (new IntersectionType(expanded)).replaceLastArgument(replacement);
        } else {
            result = null;
        }

        return result;
    }

    public static final BaseBuilder makeNotNullable(BaseBuilder type, boolean nullable) {
        BaseBuilder result = NotNullTypeFactory.Companion.create$default(NotNullTypeFactory.Companion, type, nullable, false, 4, null);
        // The factory declined, so next try the type as an intersection with non-null members;
        // only if that also gives null is setAutoHide(false) applied to the type itself.
        if (result == null) {
            result = getAbbreviatedIntersection(type);
            if (result == null) {
                result = type.setAutoHide(false);
            }
        }

        return result;
    }

    // Uses false for the flag when bit 0 of the mask is set.
    public static BaseBuilder makeNotNullable$default(BaseBuilder type, boolean nullable, int mask, Object marker) {
        if ((mask & 1) != 0) {
            nullable = false;
        }

        return makeNotNullable(type, nullable);
    }

    public static final BooleanType getAbbreviatedIntersection(AbstractAnnotatedType type) {
        TypeConstructor constructor = type.getConstructor();
        IntersectionType intersection;
        if (constructor instanceof IntersectionType) {
            intersection = (IntersectionType) constructor;
        } else {
            intersection = null;
        }

        BooleanType result;
        if (intersection != null) {
            IntersectionType expanded = expandIntersectionTypes(intersection);
            if (expanded != null) {
                BooleanType expandedType = expanded.getExpandedType();
                if (expandedType != null) {
                    result = expandedType;
                    return result;
                }
            }
        }

        result = null;
        return result;
    }

    /**
     * Same three-step fallback as makeNotNullable, except that the last step is
     * withNullability(false).
     */
    public static final BooleanType makeDefinitelyNotNull(BooleanType type, boolean notNullable) {
        BooleanType result = NotNullTypeFactory.Companion.create$default(NotNullTypeFactory.Companion, type, notNullable, false, 4, null);
        if (result == null) {
            result = getAbbreviatedIntersection(type);
            if (result == null) {
                result = type.withNullability(false);
            }
        }

        return result;
    }

    // Uses false for the flag when bit 0 of the mask is set.
    public static BooleanType makeDefinitelyNotNull$default(BooleanType type, boolean notNullable, int mask, Object marker) {
        if ((mask & 1) != 0) {
            notNullable = false;
        }

        return makeDefinitelyNotNull(type, notNullable);
    }

    public static final BooleanType withAbbreviation(BooleanType type, BooleanType abbreviatedType) {
        // Simple types come back unchanged and the abbreviation is dropped; any other type is
        // wrapped in an AbbreviatedType that pairs it with abbreviatedType.
        return TypeChecks.isSimpleType(type) ? type : new AbbreviatedType(type, abbreviatedType);
    }

    public static final FlaggedType withNotNullFlag(FlaggedType type) {
        // Builds a new instance from every field of the given type, changing only the last flag to
        // true; the input is not modified.
        return new FlaggedType(type.getConstructor(), type.getArguments(), type.isMarkedNullable(), type.getMemberScope(), type.getAttributes(), true);
    }
}
