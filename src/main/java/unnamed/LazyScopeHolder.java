/*
 * Holds a member scope that is built only when first asked for. getScope is wrapped in a
 * ScopeInitializer, which unwraps a ScopeWrapper result. The storage manager's lazy value computes
 * it once and returns it on later getValue calls.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class LazyScopeHolder extends ScopeWrapper {
    public final NotNullLazyValue<MemberScope> lazyValue;

    public LazyScopeHolder(Function0<? extends MemberScope> getScope) {
        // The one-argument form uses the storage manager without locks.
        this(LockBasedStorageManager.NO_LOCKS, getScope);
    }

    public LazyScopeHolder(StorageManager storageManager, Function0<? extends MemberScope> getScope) {
        Intrinsics.checkNotNullParameter((Object)storageManager, (String)"storageManager");
        Intrinsics.checkNotNullParameter(getScope, (String)"getScope");
        // Null arguments are rejected before the lazy value is made.
        this.lazyValue = storageManager.createLazyValue(new ScopeInitializer(getScope));
    }

    @Override
    public MemberScope getValue() {
        return (MemberScope)this.lazyValue.invoke();
    }
}
