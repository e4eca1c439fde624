package unnamed;

import java.util.List;

/**
 * Told when a class hierarchy can't be completed: a class whose supertypes are not found, or a
 * member whose visibility can't be inferred.
 */
public interface HierarchyErrorHandler {
    void reportIncompleteHierarchy(ClassDescriptor2 descriptor, List<String> unresolvedSuperClasses);

    void reportCannotInferVisibility(ClassifierDescriptor descriptor);
}
