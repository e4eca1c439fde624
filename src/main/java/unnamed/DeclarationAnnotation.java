package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * An annotation on a declaration, as the annotation lists (AnnotationList) hold it: e() is the qualified name
 * of its class, or null when that is unknown.
 */
public interface DeclarationAnnotation {
    FqName getFqName();
}
