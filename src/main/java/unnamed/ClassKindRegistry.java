/*
 * Recognises function-type classes by package and name. Each FunctionTypeKind supplies a package
 * and a class-name prefix, and a class matches when its name is that prefix followed by decimal
 * digits giving the arity. The constructor groups the kinds by package once, so findKindWithArity
 * only scans the kinds registered for the queried package; getKind drops the arity from that
 * result. DEFAULT holds the four standard kinds and is also reached through the Companion.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClassKindRegistry {

    public static final Companion Companion = new Companion(null);

    /**
     * List order decides which kind wins when two kinds in one package both match a name, because
     * the lookup returns the first match.
     */
    public static final ClassKindRegistry DEFAULT = new ClassKindRegistry(CollectionsKt.listOf(new FunctionTypeKind[]{
            FunctionTypeKind.Function.INSTANCE, FunctionTypeKind.SuspendFunction.INSTANCE,
            FunctionTypeKind.KFunction.INSTANCE, FunctionTypeKind.KSuspendFunction.INSTANCE}));

    public final List<FunctionTypeKind> kinds;

    public final Map<FqName, List<FunctionTypeKind>> kindsByPackage;

    /**
     * Pairs a matched kind with its parsed arity; equality and hashing cover both fields.
     */
    public static final class KindWithArity {

        public final FunctionTypeKind kind;
        public final int arity;

        public KindWithArity(FunctionTypeKind kind, int i) {
            NullChecks.checkParameter(kind, "kind");
            this.kind = kind;
            this.arity = i;
        }

        public final FunctionTypeKind component1() {
            return this.kind;
        }

        public final int component2() {
            return this.arity;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof KindWithArity)) {
                return false;
            }
            KindWithArity kindWithArity = (KindWithArity) obj;
            return NullChecks.areEqual(this.kind, kindWithArity.kind) && this.arity == kindWithArity.arity;
        }

        /**
         * Returns the same field as component1; getKind uses this accessor.
         */
        public final FunctionTypeKind getKindAlias() {
            return this.kind;
        }

        public int hashCode() {
            return (this.kind.hashCode() * 31) + Integer.hashCode(this.arity);
        }

        public String toString() {
            return "KindWithArity(kind=" + this.kind + ", arity=" + this.arity + ")";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final ClassKindRegistry getDefault() {
            return ClassKindRegistry.getDefault();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @SuppressWarnings("unchecked")
    public ClassKindRegistry(List<? extends FunctionTypeKind> kinds) {
        NullChecks.checkParameter(kinds, "kinds");
        this.kinds = (List<FunctionTypeKind>) kinds;
        // Group the kinds by their package, keeping insertion order
        Map<FqName, List<FunctionTypeKind>> byPackage = new LinkedHashMap<>();
        for (FunctionTypeKind kind : kinds) {
            FqName packageName = kind.getPackageFqName();
            List<FunctionTypeKind> group = byPackage.get(packageName);
            if (group == null) {
                group = new ArrayList<>();
                byPackage.put(packageName, group);
            }
            group.add(kind);
        }
        this.kindsByPackage = byPackage;
    }

    public static final ClassKindRegistry getDefault() {
        return DEFAULT;
    }

    public final FunctionTypeKind getKind(FqName packageFqName, String className) {
        NullChecks.checkParameter(packageFqName, "packageFqName");
        NullChecks.checkParameter(className, "className");
        KindWithArity findKindWithArity = findKindWithArity(packageFqName, className);
        if (findKindWithArity != null) {
            return findKindWithArity.getKindAlias();
        }
        return null;
    }

    public final KindWithArity findKindWithArity(FqName packageFqName, String className) {
        NullChecks.checkParameter(packageFqName, "packageFqName");
        NullChecks.checkParameter(className, "className");
        List<FunctionTypeKind> list = this.kindsByPackage.get(packageFqName);
        if (list != null) {
            for (FunctionTypeKind kind : list) {
                // Case-sensitive prefix test. For className "Function2" and prefix "Function", the
                // remainder "2" parses to arity 2; a name equal to the prefix leaves an empty
                // remainder and is rejected.
                if (StringsKt.startsWith(className, kind.getClassNamePrefix(), false)) {
                    String substring = className.substring(kind.getClassNamePrefix().length());
                    NullChecks.checkExpressionValue(substring, "substring(...)");
                    Integer parseArity = parseArity(substring);
                    // A non-numeric remainder does not end the search; later kinds in the same
                    // package are still tried.
                    if (parseArity != null) {
                        return new KindWithArity(kind, parseArity.intValue());
                    }
                }
            }
            // Null when no kind in the package has a matching prefix followed by digits; the final
            // return covers a package with no kinds at all.
            return null;
        }
        return null;
    }

    // Parses a non-empty string of decimal digits; returns null otherwise
    public final Integer parseArity(String str) {
        // An empty remainder is not an arity, so a bare prefix never matches.
        if (str.length() == 0) {
            return null;
        }
        int length = str.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // Subtracting '0' maps '0' to '9' onto 0 to 9; any other character, including a sign
            // or space, falls outside and rejects the whole string.
            int charAt = str.charAt(i2) - '0';
            if (charAt < 0 || charAt >= 10) {
                return null;
            }
            // Accumulates left to right: for "12", 0*10+1 gives 1, then 1*10+2 gives 12. Leading
            // zeros are accepted, so "007" gives 7.
            i = (i * 10) + charAt;
        }
        return Integer.valueOf(i);
    }
}
