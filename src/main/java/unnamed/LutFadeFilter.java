package unnamed;

import com.brirotix.orbic.R;

/**
 * A filter built from the lut_fade_5_5_128 drawable resource.
 */
public class LutFadeFilter extends BoundedBuffer {
    public LutFadeFilter() {
        super(R.drawable.lut_fade_5_5_128);
    }
}
