/*
 * A Function0 that calls the given scope supplier. If the result is a ScopeWrapper, it returns the
 * scope from getActualScope instead. LazyScopeHolder uses it as its lazy initializer.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ScopeInitializer extends Lambda<MemberScope>
implements Function0<MemberScope> {
    public final Function0<MemberScope> $getScope;

    public ScopeInitializer(Function0<? extends MemberScope> getScope) {
        super(0);
        this.$getScope = (Function0<MemberScope>) getScope;
    }

    @Override
    public final MemberScope invoke() {
        MemberScope memberScope = (MemberScope)this.$getScope.invoke();
        // Only one level is unwrapped; a wrapper returned by getActualScope comes back as it is.
        if (memberScope instanceof ScopeWrapper) {
            memberScope = ((ScopeWrapper)memberScope).getActualScope();
        }
        return memberScope;
    }

}
