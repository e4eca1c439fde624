package unnamed;

/**
 * A member scope that stands for another one, found on demand (getValue); getActualScope follows
 * wrappers of wrappers to the scope at the bottom.
 */
public abstract class ScopeWrapper implements MemberScope {

    public abstract MemberScope getValue();

    public final MemberScope getActualScope() {
        MemberScope scope = getValue();
        return scope instanceof ScopeWrapper ? ((ScopeWrapper) scope).getActualScope() : scope;
    }
}
