package unnamed

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * The Kotlin class of a Java class, as ClassCaches keeps it: kotlin-reflect's own class of jClass (kotlinClass)
 * answers for it. Like kotlin-reflect's own, it is a ClassBasedDeclarationContainer of jClass, the owner that a
 * property reference (PropertyReferenceImpl) takes.
 */
@Suppress("UNCHECKED_CAST")
class ReflectClass<T> private constructor(override val jClass: Class<T>, val kotlinClass: KClass<Any>) : KClass<Any> by kotlinClass,
    ClassBasedDeclarationContainer {
    constructor(jClass: Class<T>) : this(jClass, (jClass as Class<Any>).kotlin)

    override fun equals(other: Any?): Boolean = other is ReflectClass<*> && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "class " + jClass.name
}
