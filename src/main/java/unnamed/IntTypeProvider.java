package unnamed;

public final class IntTypeProvider extends ValueWrapper<Integer> {
 public IntTypeProvider(int value) {
  super(value);
 }

 @Override
 public BooleanType getType(TreeNode2 module) {
  Intrinsics.g(module, "module");
  BooleanType type = module.getContext().getIntType();
  Intrinsics.f(type, "getIntType(...)");
  return type;
 }
}
