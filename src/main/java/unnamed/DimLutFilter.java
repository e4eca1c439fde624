/*
 * Supplies one fixed drawable resource as the lookup table to its BoundedBuffer parent.
 */
package unnamed;

import com.brirotix.orbic.R;

public class DimLutFilter extends BoundedBuffer {
    public DimLutFilter() {
        super(R.drawable.lut_dim_5_5_128);
    }
}
