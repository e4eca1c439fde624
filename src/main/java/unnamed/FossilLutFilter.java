/*
 * Lookup-table filter that passes its fossil drawable resource to the BoundedBuffer parent.
 */
package unnamed;

import com.brirotix.orbic.R;

public class FossilLutFilter extends BoundedBuffer {

    public FossilLutFilter() {
        super(R.drawable.lut_fossil_5_5_128);
    }
}
