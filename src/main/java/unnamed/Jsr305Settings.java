/*
 * Holds report levels for JSR-305 nullability annotations: a global level, an optional level for
 * annotations under migration, and per-annotation overrides keyed by fully qualified name. The
 * constructor marks the settings as default only when every level is IGNORE and there are no
 * overrides. It also prepares, through SettingsArrayProvider, a description array that is built
 * lazily. equals and hashCode use only the three levels, since the flag and the array are derived
 * from them.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class Jsr305Settings {
    @NotNull
    public final ReportLevel globalLevel;

    @Nullable
    public final ReportLevel migrationLevel;

    @NotNull
    public final Map<FqName, ReportLevel> userDefinedLevels;

    @NotNull
    public final Lazy resolvedValues;

    public final boolean isDefaultSettings;

    public Jsr305Settings(@NotNull ReportLevel globalLevel, @Nullable ReportLevel migrationLevel, @NotNull Map<FqName, ? extends ReportLevel> userDefinedLevelForSpecificAnnotation) {
        Intrinsics.checkNotNullParameter(globalLevel, "globalLevel");
        Intrinsics.checkNotNullParameter(userDefinedLevelForSpecificAnnotation, "userDefinedLevelForSpecificAnnotation");
        this.globalLevel = globalLevel;
        this.migrationLevel = migrationLevel;
        // The map reference is stored as passed, after a cast from the wildcard type.
        this.userDefinedLevels = (Map<FqName, ReportLevel>) userDefinedLevelForSpecificAnnotation;
        // The description array is built on the first access to resolvedValues, not here.
        this.resolvedValues = LazyKt.lazy(new SettingsArrayProvider());
        ReportLevel ignore = ReportLevel.IGNORE;
        // A null migration level is not IGNORE, so settings without a migration level are never
        // default.
        this.isDefaultSettings = globalLevel == ignore && migrationLevel == ignore && userDefinedLevelForSpecificAnnotation.isEmpty();
    }

    /**
     * Kotlin default-arguments bridge. Bit 2 of i sets migrationLevel to null and bit 4 replaces
     * the map with an empty one; for example, i = 6 yields (globalLevel, null, empty map).
     */
    public
    Jsr305Settings(ReportLevel globalLevel, ReportLevel migrationLevel, Map map, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(globalLevel, (i & 2) != 0 ? null : migrationLevel, (i & 4) != 0 ? java.util.Collections.emptyMap() : map);
    }

    @NotNull
    public final ReportLevel getGlobalLevel() {
        return this.globalLevel;
    }

    @Nullable
    public final ReportLevel getMigrationLevel() {
        return this.migrationLevel;
    }

    @NotNull
    public final Map<FqName, ReportLevel> getUserDefinedLevels() {
        return this.userDefinedLevels;
    }

    public final boolean isDefault() {
        return this.isDefaultSettings;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Jsr305Settings)) {
            return false;
        }
        Jsr305Settings jsr305Settings = (Jsr305Settings) obj;
        // Levels are compared with ==, while the maps are compared by content through areEqual.
        if (this.globalLevel != jsr305Settings.globalLevel || this.migrationLevel != jsr305Settings.migrationLevel || !Intrinsics.areEqual(this.userDefinedLevels, jsr305Settings.userDefinedLevels)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are combined with the usual factor of 31, and a null migration level contributes
        // 0, so two null levels hash and compare alike.
        int result = this.globalLevel.hashCode() * 31;
        ReportLevel migrationLevel = this.migrationLevel;
        return ((result + (migrationLevel == null ? 0 : migrationLevel.hashCode())) * 31) + this.userDefinedLevels.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "Jsr305Settings(globalLevel=" + this.globalLevel + ", migrationLevel=" + this.migrationLevel + ", userDefinedLevelForSpecificAnnotation=" + this.userDefinedLevels + ')';
    }

    // Builds the description array: global level, migration level and per-annotation levels
    public
    final class SettingsArrayProvider extends Lambda<String[]> implements Function0<String[]> {
        SettingsArrayProvider() {
            super(0);
        }

        @NotNull
        @Override
        public final String[] invoke() {
            Jsr305Settings jsr305Settings = Jsr305Settings.this;
            // Kotlin's list builder is used; build() returns the finished list before it is turned
            // into an array.
            List list = CollectionsKt.createListBuilder();
            list.add(jsr305Settings.getGlobalLevel().getDescription());

            ReportLevel migrationLevel = jsr305Settings.getMigrationLevel();
            if (migrationLevel != null) {
                // This entry appears only when a migration level is set.
                list.add("under-migration:" + migrationLevel.getDescription());
            }

            for (Map.Entry<FqName, ReportLevel> entry : jsr305Settings.getUserDefinedLevels().entrySet()) {
                FqName key = entry.getKey();
                ReportLevel value = entry.getValue();
                // Each override becomes "@", the annotation name, ":" and the description, in the
                // map's iteration order.
                list.add("@" + key + ':' + value.getDescription());
            }

            // The array holds the global level first, then the migration level if any, then the
            // overrides; with no migration level and one override it has two entries.
            return (String[]) ((List) CollectionsKt.build(list)).toArray(new String[0]);
        }
    }
}
