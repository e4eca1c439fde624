/*
 * Immutable value holding two report levels and the version at which the later one applies.
 * Equality, hashing and toString cover all three fields. A shared DEFAULT is built in the static
 * initializer and can be read directly or through the Companion.
 */
package unnamed;

import kotlin.KotlinVersion;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel;

public final class NullabilityStatus {
    public static final NullabilityStatus.Companion Companion = new NullabilityStatus.Companion(null);
    public static final NullabilityStatus DEFAULT;
    public final ReportLevel reportLevelBefore;
    public final KotlinVersion sinceVersion;
    public final ReportLevel reportLevelAfter;

    /**
     * Both report levels must be non-null; sinceVersion may be null, and equals, hashCode and
     * toString accept a null there.
     */
    public NullabilityStatus(ReportLevel reportLevelBefore, KotlinVersion sinceVersion, ReportLevel reportLevelAfter) {
        NullChecks.checkParameter(reportLevelBefore, "reportLevelBefore");
        NullChecks.checkParameter(reportLevelAfter, "reportLevelAfter");
        this.reportLevelBefore = reportLevelBefore;
        this.sinceVersion = sinceVersion;
        this.reportLevelAfter = reportLevelAfter;
    }

    // Fills in defaults for the parameters whose bits are set in the mask
    public NullabilityStatus(ReportLevel reportLevelBefore, KotlinVersion sinceVersion, ReportLevel reportLevelAfter, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask replaces sinceVersion with version 1.0, and bit 4 copies
        // reportLevelBefore into reportLevelAfter. Other bits are ignored, and the marker argument
        // is unused.
        this(reportLevelBefore,
                (mask & 2) != 0 ? new KotlinVersion(1, 0) : sinceVersion,
                (mask & 4) != 0 ? reportLevelBefore : reportLevelAfter);
    }

    public static final NullabilityStatus getDefault() {
        return DEFAULT;
    }

    public final ReportLevel getReportLevelAfter() {
        return this.reportLevelAfter;
    }

    public final ReportLevel getReportLevelBefore() {
        return this.reportLevelBefore;
    }

    public final KotlinVersion getSinceVersion() {
        return this.sinceVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullabilityStatus)) {
            return false;
        }
        NullabilityStatus status = (NullabilityStatus) other;
        if (this.reportLevelBefore != status.reportLevelBefore) {
            return false;
        }
        if (!NullChecks.areEqual(this.sinceVersion, status.sinceVersion)) {
            return false;
        }
        return this.reportLevelAfter == status.reportLevelAfter;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order equals checks them, using 31 as the multiplier and
        // 0 for a null version.
        int result = this.reportLevelBefore.hashCode() * 31;
        result = (result + (this.sinceVersion == null ? 0 : this.sinceVersion.hashCode())) * 31;
        return result + this.reportLevelAfter.hashCode();
    }

    @Override
    public String toString() {
        return "JavaNullabilityAnnotationsStatus(reportLevelBefore=" + this.reportLevelBefore + ", sinceVersion="
                + this.sinceVersion + ", reportLevelAfter=" + this.reportLevelAfter + ")";
    }

    static {
        // Mask 6 sets both bits, so DEFAULT is STRICT before, version 1.0, and STRICT after.
        DEFAULT = new NullabilityStatus(ReportLevel.STRICT, null, null, 6, null);
    }

    /**
     * Holds no state; getDefault simply returns the static DEFAULT.
     */
    public static final class Companion {
        public Companion() {}

        public final NullabilityStatus getDefault() {
            return NullabilityStatus.getDefault();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
