package unnamed;

/**
 * Adds get(), read through the getter, to ReflectiveProperty. All arguments go straight to its constructor.
 */
public class ReflectiveAccessor extends ReflectiveProperty {
  public ReflectiveAccessor(Object owner, Class rendererCls, String returnType, String name, int returnTypeCode) {
    super(owner, rendererCls, returnType, name, returnTypeCode);
  }

  @Override
  public Object get() {
    // Reads the value by calling the getter, as PropertyReferenceImpl does with its receiver.
    return getGetter().call();
  }
}
