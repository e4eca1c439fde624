package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.full.createType

/**
 * Makes the type of a classifier with the given arguments, nullability and annotations (kotlin-reflect's createType;
 * a ReflectClass by the served class that answers for it).
 */
object TypeFactory {
    fun create(classifier: KClassifier, arguments: List<ReflectTypeArgument>, nullable: Boolean, annotations: List<Annotation>): ReflectType =
        ((classifier as? ReflectClass<*>)?.kotlinClass ?: classifier).createType(arguments, nullable, annotations)
}
