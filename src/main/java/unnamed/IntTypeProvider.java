/*
 * Wraps an int constant whose type is the int type from the module's context; a null module or
 * null result throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IntTypeProvider extends ValueWrapper<Integer> {
 public IntTypeProvider(int value) {
  super(value);
 }

 @Override
 public BooleanType getType(TreeNode2 module) {
  Intrinsics.checkNotNullParameter(module, "module");
  BooleanType type = module.getContext().getIntType();
  Intrinsics.checkNotNullExpressionValue(type, "getIntType(...)");
  return type;
 }
}
