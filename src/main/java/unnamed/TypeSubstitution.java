package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * What a type is substituted with: get gives the projection that replaces a type (null to keep
 * it). By default a substitution is not empty, approximates no captured types, keeps annotations
 * and leaves the top-level type as it is.
 */
public abstract class TypeSubstitution {

    public abstract ValueSpec get(AbstractAnnotatedType key);

    public boolean isEmpty() {
        return false;
    }

    public boolean approximateCapturedTypes() {
        return false;
    }

    public boolean approximateContravariantCapturedTypes() {
        return false;
    }

    public Annotations filterAnnotations(Annotations annotations) {
        return annotations;
    }

    public AbstractAnnotatedType prepareTopLevelType(AbstractAnnotatedType topLevelType, Variance position) {
        return topLevelType;
    }
}
