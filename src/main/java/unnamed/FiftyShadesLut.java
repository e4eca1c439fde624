/*
 * Binds the lut_fiftyshades_5_5_128 drawable to a BoundedBuffer and adds no behaviour.
 */
package unnamed;

import com.brirotix.orbic.R;

public class FiftyShadesLut extends BoundedBuffer {

    public FiftyShadesLut() {
        super(R.drawable.lut_fiftyshades_5_5_128);
    }
}
