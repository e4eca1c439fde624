package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DeprecatedArgumentsFactory extends Lambda<Map<Name, ? extends StringConstant>> implements Function0<Map<Name, ? extends StringConstant>> {
    public static final DeprecatedArgumentsFactory INSTANCE;

    static {
        INSTANCE = new DeprecatedArgumentsFactory();
    }

    public DeprecatedArgumentsFactory() {
        // 0 is the arity, since invoke takes no arguments.
        super(0);
    }

    @Override
    public final Map<Name, StringConstant> invoke() {
        return MapFactory.e(PairFactory.a(JavaAnnotationNames.INSTANCE.getDeprecatedMessageName(), new StringConstant("Deprecated in Java")));
    }
}
