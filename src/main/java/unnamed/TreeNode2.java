/*
 * Describes a tree node that exposes its context, symbol lookup by name, typed features, equality,
 * children and a name-filtered child listing. The nested defaults class holds static default
 * bodies: there is no owner, and accept dispatches to the visitor's visitModule.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

public interface TreeNode2 extends VisitableNode2 {
    NodeContext getContext();

    NodeSymbol getSymbol(FqName ownerOps);

    <T> T getFeature(FeatureKey<T> feature);

    boolean isEqualTo(TreeNode2 other);

    List<TreeNode2> getChildren();

    final class TreeNodeDefaults {

        public static VisitableNode2 getDefaultOwner(TreeNode2 node) {
            // Always returns null.
            return null;
        }

        public static <R, D> R accept(TreeNode2 node, DescriptorVisitor<R, D> visitor, D data) {
            // Kotlin's checkNotNullParameter throws if visitor is null, before any dispatch.
            Intrinsics.checkNotNullParameter(visitor, "visitor");
            return visitor.visitModule(node, data);
        }
    }

    /**
     * Child names are passed through nameFilter, and only those for which it returns true are
     * kept.
     */
    Collection<FqName> filterChildren(FqName packageFqName, Function1<? super Name, Boolean> nameFilter);

}
