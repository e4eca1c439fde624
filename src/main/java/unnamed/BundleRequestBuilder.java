package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * The constructor does not set bundle, so it starts out null.
 */
public abstract class BundleRequestBuilder<I extends BundleRequestBuilder<I>>
    extends ComponentRequestBuilder<I>
{
  public Bundle bundle;

  public BundleRequestBuilder(Context context, Class<?> pageClass)
  {
    super(context, pageClass);
  }
}
