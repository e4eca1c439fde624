package unnamed

/** Kotlin's reflection types under the names that ClassCaches gives them. */
typealias ReflectType = kotlin.reflect.KType

typealias ReflectTypeArgument = kotlin.reflect.KTypeProjection

typealias ReflectContainer = kotlin.reflect.KDeclarationContainer
