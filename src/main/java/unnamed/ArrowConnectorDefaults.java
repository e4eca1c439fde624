/*
 * Supplies a fixed arrow ratio of 0.2 for every provider, ignoring the argument.
 */
package unnamed;

import com.brirotix.ui.components.ArrowConnectorView;

/**
 * Defines defaults for ArrowConnectorView.
 */
public final class ArrowConnectorDefaults {
  public static float getArrowRatio(ArrowConnectorView.ArrowDataProvider provider) {
    return 0.2f;
  }
}
