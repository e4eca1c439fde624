package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Identifies a class by its package and its name inside that package. The short class name holds
 * the whole relative name, so a nested class keeps its dots ("Outer.Inner"); ClassIdsKt turns
 * those into '$' for the Java name.
 */
public final class ClassId {
    private final FqName packageFqName;
    private final Name shortClassName;

    public ClassId(FqName packageFqName, Name shortClassName) {
        this.packageFqName = packageFqName;
        this.shortClassName = shortClassName;
    }

    /** A top-level class: "a.b.C" gives package a.b and class C. */
    public static ClassId fromFqName(FqName fqName) {
        return new ClassId(fqName.parent(), fqName.shortName());
    }

    public FqName getPackageFqName() {
        return packageFqName;
    }

    public Name getShortClassName() {
        return shortClassName;
    }

    /** The class's fully qualified name, package and relative name joined with dots. */
    public FqName asFqName() {
        if (packageFqName.isRoot()) {
            return new FqName(shortClassName.asString());
        }
        return new FqName(packageFqName.asString() + "." + shortClassName.asString());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClassId)) {
            return false;
        }
        ClassId that = (ClassId) other;
        return packageFqName.equals(that.packageFqName) && shortClassName.equals(that.shortClassName);
    }

    @Override
    public int hashCode() {
        return packageFqName.hashCode() * 31 + shortClassName.hashCode();
    }

    @Override
    public String toString() {
        return packageFqName.isRoot() ? shortClassName.asString() : packageFqName.asString().replace('.', '/') + "/" + shortClassName.asString();
    }
}
