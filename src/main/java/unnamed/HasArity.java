package unnamed;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function object that knows how many arguments it takes: kotlin-stdlib's FunctionBase, whose
 * getArity it declares, under the name that FunctionReference gives it.
 */
public interface HasArity extends FunctionBase {
}
