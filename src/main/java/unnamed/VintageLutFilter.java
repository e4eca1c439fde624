package unnamed;

import com.brirotix.orbic.R;

/**
 * This class is used to retrieve a vintage LUT filter.
 */
public class VintageLutFilter extends BoundedBuffer {
    /**
     * The filter is fully defined by the drawable resource passed to BoundedBuffer.
     */
    public VintageLutFilter() {
        super(R.drawable.lut_vintage_5_5_128);
    }
}
