/*
 * Kotlin-style data class bundling a name resolver, a class proto, a metadata version and a source
 * element, with equals, hashCode and toString derived from all four. Because the constructor
 * rejects null for every part, hashCode can call each part's hashCode without a null check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value holding four non-null parts. Two instances are equal when all four parts compare
 * equal with Intrinsics.areEqual.
 */
public final class ClassData {
    public final h77 nameResolver;
    public final bc8 classProto;
    public final BinaryVersion metadataVersion;
    public final ClassSource sourceElement;

    public ClassData(h77 nameResolver, bc8 classProto, BinaryVersion metadataVersion, ClassSource sourceElement) {
        // Each argument is passed to Intrinsics.checkNotNullParameter together with its own name before any field is stored.
        Intrinsics.checkNotNullParameter(nameResolver, "nameResolver");
        Intrinsics.checkNotNullParameter(classProto, "classProto");
        Intrinsics.checkNotNullParameter(metadataVersion, "metadataVersion");
        Intrinsics.checkNotNullParameter(sourceElement, "sourceElement");
        this.nameResolver = nameResolver;
        this.classProto = classProto;
        this.metadataVersion = metadataVersion;
        this.sourceElement = sourceElement;
    }

    public final h77 getNameResolver() {
        return this.nameResolver;
    }

    public final bc8 getClassProto() {
        return this.classProto;
    }

    public final BinaryVersion getMetadataVersion() {
        return this.metadataVersion;
    }

    public final ClassSource getSourceElement() {
        return this.sourceElement;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity comes first, then type, and a null argument fails the instanceof test. Parts
        // are compared in declaration order, and the first mismatch returns false.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassData)) {
            return false;
        }
        ClassData classData = (ClassData) obj;
        if (!Intrinsics.areEqual(this.nameResolver, classData.nameResolver)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.classProto, classData.classProto)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.metadataVersion, classData.metadataVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceElement, classData.sourceElement)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold in declaration order, wrapping on int overflow: with part
        // hashes 1, 2, 3 and 4 the result is ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.nameResolver.hashCode() * 31) + this.classProto.hashCode()) * 31) + this.metadataVersion.hashCode()) * 31) + this.sourceElement.hashCode();
    }

    @Override
    public String toString() {
        h77 nameResolver = this.nameResolver;
        bc8 classProto = this.classProto;
        BinaryVersion metadataVersion = this.metadataVersion;
        ClassSource sourceElement = this.sourceElement;
        // Produces text like ClassData(nameResolver=..., classProto=..., metadataVersion=...,
        // sourceElement=...) using each part's own toString.
        return "ClassData(nameResolver=" + nameResolver + ", classProto=" + classProto + ", metadataVersion=" + metadataVersion + ", sourceElement=" + sourceElement + ")";
    }
}
