/*
 * One-argument function that takes a TreeNode2 and looks up the primitive array type for the
 * captured CardModel in the node's context; ConstantConverter stores it when no node is available
 * yet. Null nodes and null lookup results are rejected.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class PrimitiveArrayTypeFunction extends Lambda<AbstractAnnotatedType> implements Function1<TreeNode2, AbstractAnnotatedType> {
    public final CardModel $cardPrimitiveType;

    public PrimitiveArrayTypeFunction(CardModel cardModel) {
        super(1);
        this.$cardPrimitiveType = cardModel;
    }

    @Override
    public final AbstractAnnotatedType invoke(TreeNode2 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        NodeContext context = it.getContext();
        BooleanType symbol = context.getSymbol(this.$cardPrimitiveType);
        Intrinsics.checkNotNullExpressionValue(symbol, "getPrimitiveArrayKotlinType(...)");
        return symbol;
    }
}
