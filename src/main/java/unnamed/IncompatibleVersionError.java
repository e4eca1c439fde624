/*
 * Immutable value object pairing four versions of a generic type T with a file path and a ClassId,
 * with value-based equals, hashCode and toString. The constructor rejects a null filePath or
 * classId. The four versions may be null and are compared and hashed null-safely.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncompatibleVersionError<T> {

    public final T actualVersion;

    public final T compilerVersion;

    public final T languageVersion;

    public final T expectedVersion;

    @NotNull
    public final String filePath;

    @NotNull
    public final ClassId classId;

    /**
     * Parameters t to t4 map in order to the actual, compiler, language and expected versions. A
     * null filePath or classId throws here instead of failing later in hashCode.
     */
    public IncompatibleVersionError(T t, T t2, T t3, T t4, @NotNull String filePath, @NotNull ClassId classId) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(classId, "classId");
        this.actualVersion = t;
        this.compilerVersion = t2;
        this.languageVersion = t3;
        this.expectedVersion = t4;
        this.filePath = filePath;
        this.classId = classId;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        // The check uses the raw type, so instances with different T are still compared field by
        // field.
        if (!(other instanceof IncompatibleVersionError)) return false;
        IncompatibleVersionError incompatibleVersionError = (IncompatibleVersionError) other;
        if (!Intrinsics.areEqual(this.actualVersion, incompatibleVersionError.actualVersion)) return false;
        if (!Intrinsics.areEqual(this.compilerVersion, incompatibleVersionError.compilerVersion))
            return false;
        if (!Intrinsics.areEqual(this.languageVersion, incompatibleVersionError.languageVersion))
            return false;
        if (!Intrinsics.areEqual(this.expectedVersion, incompatibleVersionError.expectedVersion))
            return false;
        if (!Intrinsics.areEqual(this.filePath, incompatibleVersionError.filePath)) return false;
        return Intrinsics.areEqual(this.classId, incompatibleVersionError.classId);
    }

    public int hashCode() {
        T t = this.actualVersion;
        // Folds all six fields in declaration order with multiplier 31, and a null version
        // contributes 0. For example, with all four versions null the result is
        // filePath.hashCode() * 31 + classId.hashCode().
        int hashCode = (t == null ? 0 : t.hashCode()) * 31;
        T t2 = this.compilerVersion;
        int hashCode2 = (hashCode + (t2 == null ? 0 : t2.hashCode())) * 31;
        T t3 = this.languageVersion;
        int hashCode3 = (hashCode2 + (t3 == null ? 0 : t3.hashCode())) * 31;
        T t4 = this.expectedVersion;
        return ((((hashCode3 + (t4 != null ? t4.hashCode() : 0)) * 31) + this.filePath.hashCode()) * 31) + this.classId.hashCode();
    }

    @NotNull
    public String toString() {
        return "IncompatibleVersionErrorData(actualVersion=" + this.actualVersion + ", compilerVersion=" + this.compilerVersion + ", languageVersion=" + this.languageVersion + ", expectedVersion=" + this.expectedVersion + ", filePath=" + this.filePath + ", classId=" + this.classId + ')';
    }
}
