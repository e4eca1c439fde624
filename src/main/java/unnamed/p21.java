package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The id of a class: the package it is in and its name relative to the package. m(fqName) gives the
 * id of a top-level class.
 */
public final class p21 {
    public final FqName packageFqName;
    public final FqName relativeClassName;

    public p21(FqName packageFqName, FqName relativeClassName) {
        this.packageFqName = packageFqName;
        this.relativeClassName = relativeClassName;
    }

    public static p21 m(FqName topLevelFqName) {
        return new p21(topLevelFqName.parent(), FqName.topLevel(topLevelFqName.shortName()));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof p21)) {
            return false;
        }
        p21 id = (p21) other;
        return this.packageFqName.equals(id.packageFqName) && this.relativeClassName.equals(id.relativeClassName);
    }

    @Override
    public int hashCode() {
        return 31 * this.packageFqName.hashCode() + this.relativeClassName.hashCode();
    }
}
