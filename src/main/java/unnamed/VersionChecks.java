/*
 * Version gate where 1.4 and later pass, so 1.3 fails while 1.4 and 2.0 pass; isCompatible only
 * delegates to isSupportedVersion.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class VersionChecks {
    public static final boolean isSupportedVersion(ItemInfo2 version) {
        Intrinsics.checkNotNullParameter(version, "version");
        return version.getMajor() == 1 && version.getMinor() >= 4 || version.getMajor() > 1;
    }

    public static final boolean isCompatible(ItemInfo2 version) {
        Intrinsics.checkNotNullParameter(version, "version");
        return VersionChecks.isSupportedVersion(version);
    }
}
