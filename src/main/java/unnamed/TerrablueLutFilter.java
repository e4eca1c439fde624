/*
 * Passes the Terrablue lookup-table drawable resource to BoundedBuffer.
 */
package unnamed;

import com.brirotix.orbic.R;

public class TerrablueLutFilter extends BoundedBuffer {

  public TerrablueLutFilter() {
    super(R.drawable.lut_terrablues_5_5_128);
  }

}
