package unnamed;

import com.brirotix.orbic.R;

/**
 * A filter built from the lut_pola669_5_5_128 drawable resource.
 */
public class PolaLutFilter extends BoundedBuffer {
    public PolaLutFilter() {
        super(R.drawable.lut_pola669_5_5_128);
    }
}
