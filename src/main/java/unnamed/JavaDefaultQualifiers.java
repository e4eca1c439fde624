/*
 * Holds a nullability qualifier, the collection of qualifier kinds it applies to, and a
 * definitelyNotNull flag. equals, hashCode and toString all use the three fields. Changed copies
 * come from copy, or from copyWithDefaults$default, which takes each field from the original
 * wherever its mask bit is set. The extra constructor at the end derives the flag from the
 * qualifier when its mask asks for a default.
 */
package unnamed;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public final class JavaDefaultQualifiers {
    public final boolean definitelyNotNull;
    public final NullabilityQualifierWithMigrationStatus nullabilityQualifier;
    public final Collection<Qualifier> qualifierApplicabilityTypes;

    public JavaDefaultQualifiers(NullabilityQualifierWithMigrationStatus nullabilityQualifier, Collection<? extends Qualifier> qualifierApplicabilityTypes, boolean definitelyNotNull) {
        // Each check throws when its argument is null, naming the parameter, so both reference
        // fields are never null.
        Intrinsics.checkNotNullParameter(nullabilityQualifier, "nullabilityQualifier");
        Intrinsics.checkNotNullParameter(qualifierApplicabilityTypes, "qualifierApplicabilityTypes");
        this.nullabilityQualifier = nullabilityQualifier;
        // The given collection object is stored directly, and the cast only narrows the wildcard
        // type.
        this.qualifierApplicabilityTypes = (Collection<Qualifier>) qualifierApplicabilityTypes;
        this.definitelyNotNull = definitelyNotNull;
    }

    /**
     * Mask bit 1 keeps the original qualifier, bit 2 keeps the original collection and bit 4 keeps
     * the original flag. For example, mask 5 keeps the qualifier and flag and uses the passed
     * collection. The last argument is not read.
     */
    public static JavaDefaultQualifiers copyWithDefaults$default(JavaDefaultQualifiers javaDefaultQualifiers, NullabilityQualifierWithMigrationStatus nullabilityQualifierWithMigrationStatus, Collection collection, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            nullabilityQualifierWithMigrationStatus = javaDefaultQualifiers.nullabilityQualifier;
        }
        if ((i & 2) != 0) {
            collection = javaDefaultQualifiers.qualifierApplicabilityTypes;
        }
        if ((i & 4) != 0) {
            z = javaDefaultQualifiers.definitelyNotNull;
        }
        return javaDefaultQualifiers.copy(nullabilityQualifierWithMigrationStatus, collection, z);
    }

    /**
     * Builds a new instance and repeats the null checks, so neither reference argument may be
     * null.
     */
    public final JavaDefaultQualifiers copy(NullabilityQualifierWithMigrationStatus nullabilityQualifier, Collection<? extends Qualifier> qualifierApplicabilityTypes, boolean z) {
        Intrinsics.checkNotNullParameter(nullabilityQualifier, "nullabilityQualifier");
        Intrinsics.checkNotNullParameter(qualifierApplicabilityTypes, "qualifierApplicabilityTypes");
        return new JavaDefaultQualifiers(nullabilityQualifier, qualifierApplicabilityTypes, z);
    }

    public final boolean isDefinitelyNotNull() {
        return this.definitelyNotNull;
    }

    public final NullabilityQualifierWithMigrationStatus getNullabilityQualifier() {
        return this.nullabilityQualifier;
    }

    public final Collection<Qualifier> getQualifierApplicabilityTypes() {
        return this.qualifierApplicabilityTypes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof JavaDefaultQualifiers) {
            JavaDefaultQualifiers other2 = (JavaDefaultQualifiers)other;
            // Two instances are equal only when all three fields match, and the collections are
            // compared with their own equals.
            return Intrinsics.areEqual(this.nullabilityQualifier, other2.nullabilityQualifier) &&
                    Intrinsics.areEqual(this.qualifierApplicabilityTypes, other2.qualifierApplicabilityTypes) &&
                    this.definitelyNotNull == other2.definitelyNotNull;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal instances hash alike. Example:
        // qualifier hash 2 and collection hash 3 with the flag true give (2*31+3)*31+1231 = 3246.
        return ((this.nullabilityQualifier.hashCode() * 31) + this.qualifierApplicabilityTypes.hashCode()) * 31 + Boolean.hashCode(this.definitelyNotNull);
    }

    @Override
    public String toString() {
        return "JavaDefaultQualifiers(nullabilityQualifier=" + this.nullabilityQualifier + ", qualifierApplicabilityTypes=" + this.qualifierApplicabilityTypes + ", definitelyNotNull=" + this.definitelyNotNull + ")";
    }

    public JavaDefaultQualifiers(NullabilityQualifierWithMigrationStatus nullabilityQualifierWithMigrationStatus, Collection collection, boolean z, int i, DefaultConstructorMarker2 defaultConstructorMarker2) {
        // With mask bit 4 set, z is ignored and the flag is true exactly when the qualifier's
        // getQualifier() is Nullability.NOT_NULL. Other mask bits and the marker have no effect.
        this(nullabilityQualifierWithMigrationStatus, collection, (i & 4) != 0 ? nullabilityQualifierWithMigrationStatus.getQualifier() == Nullability.NOT_NULL : z);
    }
}
