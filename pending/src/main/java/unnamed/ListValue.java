package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;

public class ListValue extends ConstantValue<List<? extends ConstantValue<?>>> {
    public final Function1<xx6, vc5> typeComputer;

    /**
     * The type is not stored. It is computed for each module through the supplied function.
     */
    public ListValue(List<? extends ConstantValue<?>> value, Function1<? super xx6, ? extends vc5> computeType) {
        Intrinsics.g(value, "value");
        Intrinsics.g(computeType, "computeType");
        super(value);
        this.typeComputer = (Function1<xx6, vc5>) computeType;
    }

    @Override
    public vc5 a(xx6 module) {
        Intrinsics.g(module, "module");
        vc5 type = this.typeComputer.invoke(module);
        if (!hc5.c0(type) && !hc5.q0(type)) {
            hc5.D0(type);
        }
        return type;
    }
}
