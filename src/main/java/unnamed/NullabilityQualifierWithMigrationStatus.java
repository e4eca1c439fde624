/*
 * Immutable pair of a nullability qualifier and a warning-only flag, with value equality, a copy
 * method and default-argument helpers driven by bit masks.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NullabilityQualifierWithMigrationStatus {
    public final Nullability qualifier;
    public final boolean isForWarningOnly;

    public NullabilityQualifierWithMigrationStatus(Nullability qualifier, boolean isForWarningOnly) {
        // Rejects a null qualifier before storing it; copy repeats the same check.
        Intrinsics.checkNotNullParameter(qualifier, "qualifier");
        this.qualifier = qualifier;
        this.isForWarningOnly = isForWarningOnly;
    }

    public NullabilityQualifierWithMigrationStatus(Nullability qualifier, boolean isForWarningOnly, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask means the flag was omitted, so it falls back to false and the passed
        // value is ignored.
        this(qualifier, (mask & 2) != 0 ? false : isForWarningOnly);
    }

    // Takes the current values for the arguments whose bits are set in the mask
    public static NullabilityQualifierWithMigrationStatus copy$default(NullabilityQualifierWithMigrationStatus status, Nullability qualifier, boolean isForWarningOnly, int mask, Object marker) {
        // For example, mask 2 keeps the existing flag and takes the new qualifier, while mask 3
        // returns an equal copy; the marker is not used.
        return status.copy((mask & 1) != 0 ? status.qualifier : qualifier, (mask & 2) != 0 ? status.isForWarningOnly : isForWarningOnly);
    }

    public final NullabilityQualifierWithMigrationStatus copy(Nullability qualifier, boolean isForWarningOnly) {
        Intrinsics.checkNotNullParameter(qualifier, "qualifier");
        return new NullabilityQualifierWithMigrationStatus(qualifier, isForWarningOnly);
    }

    public final Nullability getQualifier() {
        return this.qualifier;
    }

    public final boolean isWarningOnly() {
        return this.isForWarningOnly;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullabilityQualifierWithMigrationStatus)) {
            return false;
        }
        NullabilityQualifierWithMigrationStatus nullabilityQualifierWithMigrationStatus = (NullabilityQualifierWithMigrationStatus) other;
        // The qualifier is compared by reference.
        return this.qualifier == nullabilityQualifierWithMigrationStatus.qualifier && this.isForWarningOnly == nullabilityQualifierWithMigrationStatus.isForWarningOnly;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, added to 31 times the
        // qualifier's hash.
        return (this.qualifier.hashCode() * 31) + Boolean.hashCode(this.isForWarningOnly);
    }

    @Override
    public String toString() {
        return "NullabilityQualifierWithMigrationStatus(qualifier=" + this.qualifier + ", isForWarningOnly=" + this.isForWarningOnly + ')';
    }
}
