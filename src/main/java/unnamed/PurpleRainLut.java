/*
 * Binds the lut_purplerain_5_5_128 drawable to a BoundedBuffer and adds no behaviour.
 */
package unnamed;

import com.brirotix.orbic.R;

public class PurpleRainLut extends BoundedBuffer {

    public PurpleRainLut() {
        super(R.drawable.lut_purplerain_5_5_128);
    }
}
