/*
 * Holds three maps keyed by MemberKey: annotations per member, constant values per property, and
 * default values for annotation parameters. They are exposed through getters, and
 * getMemberAnnotations overrides the accessor of AnnotationLoaderBase.Storage.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class AnnotationArgumentStorage<A, C> extends AnnotationLoaderBase.Storage<A>
{
    public final Map<MemberKey, List<A>> memberAnnotations;

    public final Map<MemberKey, C> propertyConstants;

    public final Map<MemberKey, C> annotationDefaults;

    public AnnotationArgumentStorage(Map<MemberKey, ? extends List<? extends A>> memberAnnotations,
            Map<MemberKey, ? extends C> propertyConstants,
            Map<MemberKey, ? extends C> annotationParametersDefaultValues) {
        // The cast through the raw Map narrows the wildcard type without copying, so the caller's
        // map instance is the one stored.
        this.memberAnnotations = (Map<MemberKey, List<A>>) (Map) memberAnnotations;
        this.propertyConstants = (Map<MemberKey, C>) propertyConstants;
        this.annotationDefaults = (Map<MemberKey, C>) annotationParametersDefaultValues;
    }

    @Override
    public Map<MemberKey, List<A>> getMemberAnnotations() {
        return memberAnnotations;
    }

    public final Map<MemberKey, C> getAnnotationParametersDefaultValues() {
        return annotationDefaults;
    }

    public final Map<MemberKey, C> getPropertyConstants() {
        return propertyConstants;
    }
}
