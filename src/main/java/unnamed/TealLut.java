/*
 * Supplies the teal lookup-table drawable resource to its BoundedBuffer base.
 */
package unnamed;

import com.brirotix.orbic.R;

public class TealLut extends BoundedBuffer {
    public TealLut() {
        super(R.drawable.lut_teal_5_5_128);
    }
}
