/*
 * Wraps one annotated type as a one-argument Kotlin function that ignores the tree node it is
 * given and returns the stored type, even for null.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ConstantTypeProvider extends Lambda<AbstractAnnotatedType> implements Function1<TreeNode2, AbstractAnnotatedType> {
    public final AbstractAnnotatedType type;
    
    public ConstantTypeProvider(AbstractAnnotatedType type) {
        super(1);
        this.type = type;
    }
    
    @Override
    public final AbstractAnnotatedType invoke(TreeNode2 it) {
        return type;
    }
}
