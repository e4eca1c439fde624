/*
 * Finds Kotlin classes and built-in metadata streams for reflection through a single ClassLoader.
 * Both class lookups end in loadKotlinClass, which loads a class by its Java name and wraps it as
 * a ReflectedClassSource. openStream instead reads serialized built-ins through a
 * BuiltInsResourceOpener created once per finder and kept in the cache field. A null result at any
 * step means not found rather than an error.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.io.InputStream;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInSerializerProtocol;

public final class ClassLoaderFinder implements KotlinClassFinder {
    public final ClassLoader classLoader;
    public final BuiltInsResourceOpener cache;

    public ClassLoaderFinder(ClassLoader classLoader) {
        Intrinsics.checkNotNullParameter(classLoader, "classLoader");
        this.classLoader = classLoader;
        this.cache = new BuiltInsResourceOpener();
    }

    @Override
    public InputStream openStream(FqName packageFqName) {
        Intrinsics.checkNotNullParameter(packageFqName, "packageFqName");
        // Any package other than StandardNames.BUILT_INS_PACKAGE_NAME returns null; only that one is served from the cache.
        if (!packageFqName.startsWith(StandardNames.BUILT_INS_PACKAGE_NAME)) {
            return null;
        }
        // The package name is turned into its built-ins file path, and whatever cache.a returns
        // for that path is returned unchanged.
        return cache.a(BuiltInSerializerProtocol.INSTANCE.getBuiltInsFilePath(packageFqName));
    }

    @Override
    public KotlinClassFinder.LookupResult findKotlinClass(ClassDescriptor javaClass, MetadataVersion jvmMetadataVersion) {
        Intrinsics.checkNotNullParameter(javaClass, "javaClass");
        Intrinsics.checkNotNullParameter(jvmMetadataVersion, "jvmMetadataVersion");
        FqName fqName = javaClass.getCompanionObject();
        // A Java class without a name cannot be loaded and gives null.
        if (fqName == null) {
            return null;
        }
        // asString may still give null, which is also treated as not found.
        String name = fqName.asString();
        if (name == null) {
            return null;
        }
        return loadKotlinClass(name);
    }

    @Override
    public KotlinClassFinder.LookupResult findPackagePart(ClassId classId, MetadataVersion jvmMetadataVersion) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        Intrinsics.checkNotNullParameter(jvmMetadataVersion, "jvmMetadataVersion");
        // Package parts skip the companion lookup and go straight to the loader under the
        // Java-form name of the class id.
        return loadKotlinClass(ClassIdsKt.asJavaName(classId));
    }

    /**
     * Returns null when the class cannot be loaded or when
     * ReflectedClassSource.Companion.fromClass gives null. The assignment inside the condition
     * runs only after loading succeeded, so classSource is never built from a null class.
     */
    public final KotlinClassFinder.LookupResult loadKotlinClass(String javaClassName) {
        ReflectedClassSource classSource;
        Class loadClassOrNull = ClassLookup.loadClassOrNull(classLoader, javaClassName);
        if (loadClassOrNull == null || (classSource = ReflectedClassSource.Companion.fromClass(loadClassOrNull)) == null) {
            return null;
        }
        return new KotlinClassFinder.LookupResult.KotlinClassResult(classSource, null, 2, null);
    }
}
