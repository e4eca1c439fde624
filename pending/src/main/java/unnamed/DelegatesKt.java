package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class DelegatesKt {
    /**
     * thisRef is ignored. Each property read calls invoke again, so nothing is cached.
     */
    public static final <T> T getValueOfThunk(ReadySubscriber<? extends T> thunk, Object thisRef, KProperty<?> p) {
        Intrinsics.checkNotNullParameter(thunk, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        return thunk.send();
    }

    public static final <T> T getValueOfSupplier(ValueProvider<? extends T> supplier, Object thisRef, KProperty<?> p) {
        Intrinsics.checkNotNullParameter(supplier, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        return supplier.send();
    }
}
