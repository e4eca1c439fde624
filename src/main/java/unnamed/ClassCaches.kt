/*
 * Holds per-class lookup tables built by ClassValueFactory.create, each with a factory lambda that
 * builds the value for a Java class. Class and package wrappers come from the first two tables.
 * The two type tables build their types on top of getOrCreateKotlinClass. A fifth table holds a
 * map per class keyed by type arguments plus a flag.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object ClassCaches {
    @JvmStatic fun <T> getOrCreateKotlinClass(jClass: Class<T>): ReflectClass<T> {
        // The table is typed with a star projection, so the result is cast unchecked to
        // ReflectClass<T>.
        return kotlinClassCache.get(jClass) as ReflectClass<T>
    }

    @JvmStatic fun <T> getOrCreateKotlinPackage(jClass: Class<T>): ReflectContainer {
        return kotlinPackageCache.get(jClass)
    }

    val kotlinClassCache: ClassValueCache<ReflectClass<*>> = ClassValueFactory.create { jClass: Class<*> -> ReflectClass(jClass) }
    val kotlinPackageCache: ClassValueCache<ReflectPackage> = ClassValueFactory.create { jClass: Class<*> -> ReflectPackage(jClass) }
    /**
     * classCache and nullableClassCache differ only in the boolean passed to TypeFactory.create,
     * false here and true below; both pass empty lists.
     */
    val classCache: ClassValueCache<ReflectType> = ClassValueFactory.create { TypeFactory.create(getOrCreateKotlinClass(it), emptyList(), false, emptyList()) }
    val nullableClassCache: ClassValueCache<ReflectType> = ClassValueFactory.create { TypeFactory.create(getOrCreateKotlinClass(it), emptyList(), true, emptyList()) }

    val parameterizedTypeCache: ClassValueCache<ConcurrentHashMap<HeaderPair<List<ReflectTypeArgument>, Boolean>, ReflectType>> = ClassValueFactory.create { ConcurrentHashMap() }
}
