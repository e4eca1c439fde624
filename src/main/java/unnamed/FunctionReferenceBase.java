package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KProperty;

/**
 * kotlin-stdlib's callable reference, built from the flags that the compiler passes to a property
 * reference: bit 0 says that the property is declared at the top level.
 */
public abstract class FunctionReferenceBase extends CallableReference {

    public FunctionReferenceBase() {
        super();
    }

    public FunctionReferenceBase(Object receiver) {
        super(receiver);
    }

    public FunctionReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    /** Whether the referenced property is lateinit, as its reflected property says. */
    public boolean isLateinit() {
        return ((KProperty) getReflected()).isLateinit();
    }

    /** Whether the referenced property is const, as its reflected property says. */
    public boolean isConst() {
        return ((KProperty) getReflected()).isConst();
    }
}
