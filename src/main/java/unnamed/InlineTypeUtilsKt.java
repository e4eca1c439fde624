/*
 * Resolves the underlying type of an inline class type by unwrapping it step by step through
 * TagItemSource queries until it reaches a type whose constructor is not selected.
 * findInlineUnderlyingType starts the walk with an empty set of visited constructors.
 * findUnderlyingTypeRecursive shares that set across every recursive call, so a constructor met
 * twice ends the walk with null. A null from sanitize or from any deeper call passes straight up,
 * which makes the whole result null.
 */
package unnamed;

import java.util.HashSet;
import kotlin.jvm.internal.Intrinsics;

public final class InlineTypeUtilsKt
{
    public static final ItemFilter2 findInlineUnderlyingType(final TagItemSource $this$findInlineUnderlyingType, final ItemFilter2 inlineClassType) {
        Intrinsics.checkNotNullParameter((Object)$this$findInlineUnderlyingType, "<this>");
        Intrinsics.checkNotNullParameter((Object)inlineClassType, "inlineClassType");
        return findUnderlyingTypeRecursive($this$findInlineUnderlyingType, inlineClassType, new HashSet<TypeConstructor>());
    }

    public static final ItemFilter2 findUnderlyingTypeRecursive(final TagItemSource $this$findUnderlyingTypeRecursive, ItemFilter2 type, final HashSet<TypeConstructor> set) {
        final TypeConstructor constructor = $this$findUnderlyingTypeRecursive.getConstructorOfType(type);
        // Set.add returns false for a constructor already visited, so a chain A wrapping B
        // wrapping A stops at the second A and yields null.
        if (!set.add(constructor)) {
            return null;
        }
        final ItemRef classTypeParameter = $this$findUnderlyingTypeRecursive.getClassTypeParameter(constructor);
        if (classTypeParameter == null) {
            // A constructor with no class type parameter that is not selected ends the chain, so
            // the type is returned unchanged.
            if (!$this$findUnderlyingTypeRecursive.isSelected(constructor)) {
                return type;
            }
            final ItemFilter2 sanitize = $this$findUnderlyingTypeRecursive.sanitize(type);
            if (sanitize == null) {
                return null;
            }
            final ItemFilter2 recursive = findUnderlyingTypeRecursive($this$findUnderlyingTypeRecursive, sanitize, set);
            if (recursive == null) {
                return null;
            }
            // When the outer type is a stub, the result stays a stub: a stub or intersection
            // result falls back to the outer type, and anything else is normalized.
            if (!$this$findUnderlyingTypeRecursive.isStubType(type)) {
                return recursive;
            }
            if ($this$findUnderlyingTypeRecursive.isStubType(recursive) || (recursive instanceof Annotated && $this$findUnderlyingTypeRecursive.isIntersectionType((Annotated)recursive))) {
                return type;
            }
            return $this$findUnderlyingTypeRecursive.normalize(recursive);
        }
        else {
            final ItemFilter2 mediaItem = $this$findUnderlyingTypeRecursive.toMediaItem(classTypeParameter);
            final ItemFilter2 recursive2 = findUnderlyingTypeRecursive($this$findUnderlyingTypeRecursive, mediaItem, set);
            if (recursive2 == null) {
                return null;
            }
            // b2 is true when the parameter's constructor is selected or when the parameter type
            // is an intersection type.
            final boolean selected = $this$findUnderlyingTypeRecursive.isSelected($this$findUnderlyingTypeRecursive.getConstructorOfType(mediaItem));
            final boolean b = true;
            boolean b2;
            if (!selected) {
                b2 = b;
                if ((!(mediaItem instanceof Annotated) || !$this$findUnderlyingTypeRecursive.isIntersectionType((Annotated)mediaItem))) {
                    b2 = false;
                }
            }
            else {
                b2 = b;
            }
            // For a stub outer type whose chain ends in an intersection, the parameter type itself
            // is normalized in place of the resolved result.
            if (recursive2 instanceof Annotated && $this$findUnderlyingTypeRecursive.isIntersectionType((Annotated)recursive2) && $this$findUnderlyingTypeRecursive.isStubType(type) && b2) {
                return $this$findUnderlyingTypeRecursive.normalize(mediaItem);
            }
            // Only a non-stub result reached from a nothing-type outer type is normalized; every
            // other case returns the resolved type as it is.
            if ($this$findUnderlyingTypeRecursive.isStubType(recursive2) || !$this$findUnderlyingTypeRecursive.isNothingType(type)) {
                return recursive2;
            }
            return $this$findUnderlyingTypeRecursive.normalize(recursive2);
        }
    }
}
