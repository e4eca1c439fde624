package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves a package plus a class name of the form prefix followed by digits into a function kind
 * and its arity.
 */
public final class ClassKindRegistry {

    public static final Companion Companion = new Companion(null);

    /**
     * The list order matters: inside one package, lookups try the kinds in this order.
     */
    public static final ClassKindRegistry DEFAULT = new ClassKindRegistry(CollectionHelpers.listOf(new FunctionKind[]{
            FunctionKind.Function.INSTANCE, FunctionKind.SuspendFunction.INSTANCE,
            FunctionKind.KFunction.INSTANCE, FunctionKind.KSuspendFunction.INSTANCE}));

    public final List<FunctionKind> kinds;

    public final Map<QualifiedName, List<FunctionKind>> kindsByPackage;

    /**
     * Value pair. equals and hashCode both use kind and arity.
     */
    public static final class KindWithArity {

        public final FunctionKind kind;
        public final int arity;

        public KindWithArity(FunctionKind kind, int i) {
            RuntimeChecks.checkParameter(kind, "kind");
            this.kind = kind;
            this.arity = i;
        }

        public final FunctionKind component1() {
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
            return RuntimeChecks.areEqual(this.kind, kindWithArity.kind) && this.arity == kindWithArity.arity;
        }

        public final FunctionKind getKindAlias() {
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

        /**
         * The marker argument is ignored; this only delegates to the no-arg constructor.
         */
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    @SuppressWarnings("unchecked")
    public ClassKindRegistry(List<? extends FunctionKind> kinds) {
        RuntimeChecks.checkParameter(kinds, "kinds");
        // The caller's list is kept, not copied. Later changes to it show in kinds but not in
        // kindsByPackage, which is built only here.
        this.kinds = (List<FunctionKind>) kinds;
        // Group the kinds by their package, keeping insertion order
        Map<QualifiedName, List<FunctionKind>> byPackage = new LinkedHashMap<>();
        // A kind listed twice appears twice in its package group.
        for (FunctionKind kind : kinds) {
            QualifiedName packageName = kind.getPackageName();
            List<FunctionKind> group = byPackage.get(packageName);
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

    public final FunctionKind getKind(QualifiedName packageFqName, String className) {
        RuntimeChecks.checkParameter(packageFqName, "packageFqName");
        RuntimeChecks.checkParameter(className, "className");
        KindWithArity findKindWithArity = findKindWithArity(packageFqName, className);
        if (findKindWithArity != null) {
            return findKindWithArity.getKindAlias();
        }
        return null;
    }

    /**
     * Returns null for an unknown package. When a prefix matches but the rest is not all digits,
     * the next kind in that package is tried. With prefix "Function", "Function2" gives arity 2,
     * while "Function" and "FunctionX" give null.
     */
    public final KindWithArity findKindWithArity(QualifiedName packageFqName, String className) {
        RuntimeChecks.checkParameter(packageFqName, "packageFqName");
        RuntimeChecks.checkParameter(className, "className");
        List<FunctionKind> list = this.kindsByPackage.get(packageFqName);
        if (list != null) {
            for (FunctionKind kind : list) {
                if (TextHelpers.startsWith(className, kind.getClassNamePrefix(), false, 2, null)) {
                    String substring = className.substring(kind.getClassNamePrefix().length());
                    RuntimeChecks.checkValue(substring, "substring(...)");
                    Integer parseArity = parseArity(substring);
                    if (parseArity != null) {
                        return new KindWithArity(kind, parseArity.intValue());
                    }
                }
            }
            return null;
        }
        return null;
    }

    // Parses a non-empty string of decimal digits; returns null otherwise
    public final Integer parseArity(String str) {
        if (str.length() == 0) {
            return null;
        }
        int length = str.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // Only ASCII '0' to '9' are accepted; other Unicode digits are rejected.
            int charAt = str.charAt(i2) - '0';
            if (charAt < 0 || charAt >= 10) {
                return null;
            }
            i = (i * 10) + charAt;
        }
        return Integer.valueOf(i);
    }
}
