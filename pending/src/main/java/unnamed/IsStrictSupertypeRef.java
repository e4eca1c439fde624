/*
 * Bound Kotlin function reference: invoke null-checks both KotlinType arguments, then passes them
 * to dtb.a with the receiver cast to dtb. The metadata overrides report the name
 * isStrictSupertype.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.KDeclarationContainer;

public final class IsStrictSupertypeRef extends FunctionReference implements Function2<KotlinType, KotlinType, Boolean> {
    public IsStrictSupertypeRef(Object obj) {
        super(2, obj);
    }

    @Override
    public final Boolean invoke(KotlinType p0, KotlinType p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return dtb.a((dtb) this.receiver, p0, p1);
    }

    @Override
    public final String getName() {
        return "isStrictSupertype";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.b(dtb.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor for two KotlinType parameters and a boolean (Z) return.
        return "isStrictSupertype(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z";
    }
}
