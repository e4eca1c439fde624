/*
 * Hands BoundedBuffer one fixed drawable resource when it is built.
 */
package unnamed;

import com.brirotix.orbic.R;

public class HighContrastLutFilter extends BoundedBuffer {
  public HighContrastLutFilter() {
    super(R.drawable.lut_highcontrast_5_5_128);
  }
}
