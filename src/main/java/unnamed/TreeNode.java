/*
 * Declares a node with expanded, selected and visible flags, depth, parent and context, a child
 * factory, and getOverriddenDescriptors narrowed to TreeNode.
 */
package unnamed;

import java.util.Collection;

public interface TreeNode extends FamilyDriveMarker, ParameterElement {
    boolean isExpanded();

    boolean isSelected();

    boolean isVisible();

    TreeNode createChild(FunctionDescriptor context, AbstractAnnotatedType icon, int index);

    int getDepth();

    TreeNode getParent();

    @Override
    Collection<TreeNode> getOverriddenDescriptors();

    FunctionDescriptor getContext();

    ValueType getElementType();
}
