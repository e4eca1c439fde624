/*
 * Passes the lut_mellow_5_5_128 drawable resource to the BoundedBuffer constructor and adds
 * nothing else.
 */
package unnamed;

import com.brirotix.orbic.R;

public class MellowLutFilter extends BoundedBuffer {
    public MellowLutFilter() {
        super(R.drawable.lut_mellow_5_5_128);
    }
}
