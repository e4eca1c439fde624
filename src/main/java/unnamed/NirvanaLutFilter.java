/*
 * Supplies one fixed drawable resource as the lookup table to its BoundedBuffer2 parent.
 */
package unnamed;

import com.brirotix.orbic.R;

public class NirvanaLutFilter extends BoundedBuffer2 {
    public NirvanaLutFilter() {
        super(R.drawable.lut_nirvana);
    }
}
