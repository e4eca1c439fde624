/*
 * Wraps a bound call to NewKotlinTypeCheckerImpl.equalTypes as a two-argument Kotlin function
 * reference, so the checker can be passed where a Function2 of two KotlinTypes is expected. The
 * name, owner and signature overrides supply the reflection metadata for that reference.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl;
import kotlin.reflect.KDeclarationContainer;

public final class EqualTypesRef extends FunctionReference implements Function2<KotlinType, KotlinType, Boolean> {
    public EqualTypesRef(Object obj) {
        // Arity 2 and the bound receiver, which invoke later reads back as this.receiver.
        super(2, obj);
    }

    @Override
    public final Boolean invoke(KotlinType p0, KotlinType p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return ((NewKotlinTypeCheckerImpl) this.receiver).equalTypes(p0, p1);
    }

    @Override
    public final String getName() {
        return "equalTypes";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.b(NewKotlinTypeCheckerImpl.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor for two KotlinType parameters and a boolean (Z) return.
        return "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z";
    }
}
