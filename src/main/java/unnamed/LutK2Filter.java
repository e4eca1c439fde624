/*
 * Supplies the K2 lookup-table drawable resource to BoundedBuffer2.
 */
package unnamed;

import com.brirotix.orbic.R;

public class LutK2Filter extends BoundedBuffer2 {

  public LutK2Filter() {
    super(R.drawable.lut_k2);
  }

}
