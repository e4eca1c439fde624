/*
 * Passes the drawable resource R.drawable.lut_bold_5_5_128 to the BoundedBuffer constructor.
 */
package unnamed;

import com.brirotix.orbic.R;

public class BoldLutPreset extends BoundedBuffer {
    public BoldLutPreset() {
        super(R.drawable.lut_bold_5_5_128);
    }
}
