package unnamed

import kotlin.jvm.internal.Reflection

/**
 * The Kotlin package (file facade) that a Java class stands for, as ClassCaches keeps it: kotlin-reflect's package
 * of jClass answers for it.
 */
class ReflectPackage(val jClass: Class<*>) : ReflectContainer by Reflection.getOrCreateKotlinPackage(jClass) {
    override fun equals(other: Any?): Boolean = other is ReflectPackage && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "file class " + jClass.name
}
