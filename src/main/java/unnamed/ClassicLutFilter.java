/*
 * Passes the classic lookup-table drawable resource to BoundedBuffer.
 */
package unnamed;

import com.brirotix.orbic.R;

public class ClassicLutFilter extends BoundedBuffer {
  public ClassicLutFilter() {
    super(R.drawable.lut_classic_5_5_128);
  }
}
