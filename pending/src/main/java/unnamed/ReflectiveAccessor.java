package unnamed;

/**
 * Adds nothing to ReflectiveProperty. All arguments go straight to its constructor.
 */
public class ReflectiveAccessor extends ReflectiveProperty {
  public ReflectiveAccessor(Object owner, Class rendererCls, String returnType, String name, int returnTypeCode) {
    super(owner, rendererCls, returnType, name, returnTypeCode);
  }
}
