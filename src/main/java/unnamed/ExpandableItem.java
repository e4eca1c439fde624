/*
 * Annotation descriptor that also reports whether it is expanded.
 */
package unnamed;

public interface ExpandableItem extends AnnotationDescriptor {
    boolean isExpanded();
}
