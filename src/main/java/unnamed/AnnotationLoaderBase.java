package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Base of the loaders that read annotations from compiled classes.
 */
public abstract class AnnotationLoaderBase {
    /**
     * The annotations loaded for one class, by member.
     */
    public abstract static class Storage<A> {
        public abstract Map<MemberKey, List<A>> getMemberAnnotations();
    }
}
