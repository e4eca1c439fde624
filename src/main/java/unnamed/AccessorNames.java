/*
 * Derives candidate property names from JVM accessor method names. accessorNames classifies a name
 * with JvmAbi, then uses getterName, setterNames or the SpecialBuiltinMembers alternatives.
 * getterName and setterName reach tryGetAccessorName through a $default bridge, whose bit mask
 * swaps some passed arguments for defaults. tryGetAccessorName checks and strips a prefix, then
 * returns the remainder decapitalized, the name unchanged, or the remainder behind a replacement
 * prefix.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AccessorNames {
    /**
     * Getter names map to at most one candidate, setter names to at most two, and any other name
     * goes to SpecialBuiltinMembers.
     */
    public static final List<Name> accessorNames(Name name) {
        Intrinsics.checkNotNullParameter(name, "name");
        String identifier = name.asString();
        Intrinsics.checkNotNullExpressionValue(identifier, "asString(...)");
        if (JvmAbi.isGetterName(identifier)) {
            return CollectionsKt.listOfNotNull(getterName(name));
        }
        return JvmAbi.isSetterName(identifier) ? setterNames(name) : SpecialBuiltinMembers.INSTANCE.getAlternatives(name);
    }

    /**
     * Tries "get" first with mask 12, which forces z to true and str2 to null, so "getUrl" gives
     * the decapitalized remainder. Only when that fails does it try "is" with mask 8, which keeps
     * z false, so "isOpen" comes back unchanged as "isOpen".
     */
    public static final Name getterName(Name name) {
        Intrinsics.checkNotNullParameter(name, "methodName");
        Name accessor = tryGetAccessorName$default(name, "get", false, null, 12, null);
        return accessor == null ? tryGetAccessorName$default(name, "is", false, null, 8, null) : accessor;
    }

    /**
     * Mask 4 forces z to true but keeps str2. With z false, "setFoo" gives the decapitalized
     * remainder; with z true, it gives "isFoo".
     */
    public static final Name setterName(Name name, boolean z) {
        Intrinsics.checkNotNullParameter(name, "methodName");
        return tryGetAccessorName$default(name, "set", false, z ? "is" : null, 4, null);
    }

    public static final Name tryGetAccessorName(Name name, String str, boolean z, String str2) {
        if (name.isSpecial()) {
            return null;
        }
        String identifier = name.getIdentifier();
        Intrinsics.checkNotNullExpressionValue(identifier, "getIdentifier(...)");
        // The name must start with the prefix and have at least one more character, so a bare
        // "get" is rejected.
        if (!StringUtils2.startsWith(identifier, str, false, 2, null) || identifier.length() == str.length()) {
            return null;
        }
        char charAt = identifier.charAt(str.length());
        // '{' is the character after 'z', so a lowercase ASCII letter right after the prefix
        // rejects the name. For example, "settle" under "set" is rejected.
        if ('a' <= charAt && charAt < '{') {
            return null;
        }
        // A replacement prefix takes priority over z: "setFoo" with "is" becomes "isFoo" and is
        // never decapitalized.
        if (str2 != null) {
            return Name.identifier(str2 + StringUtils2.removePrefix(identifier, str));
        }
        if (!z) {
            return name;
        }
        String decapitalize = Capitalization.decapitalize(StringUtils2.removePrefix(identifier, str), true);
        // A decapitalized remainder that is not a valid identifier gives null rather than an
        // invalid Name.
        if (Name.isValidIdentifier(decapitalize)) {
            return Name.identifier(decapitalize);
        }
        return null;
    }

    /**
     * Bit 4 of i resets z to true and bit 8 resets str2 to null. Any other bits leave the passed
     * values in place.
     */
    public static Name tryGetAccessorName$default(Name name, String str, boolean z, String str2, int i, Object obj) {
        if ((i & 4) != 0) {
            z = true;
        }
        if ((i & 8) != 0) {
            str2 = null;
        }
        return tryGetAccessorName(name, str, z, str2);
    }

    public static final List<Name> setterNames(Name name) {
        Intrinsics.checkNotNullParameter(name, "methodName");
        // A candidate is left out when setterName finds no accessor.
        return CollectionsKt.listOfNotNull(setterName(name, false), setterName(name, true));
    }
}
