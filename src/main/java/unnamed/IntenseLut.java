/*
 * Supplies the intense lookup-table drawable resource to its BoundedBuffer base.
 */
package unnamed;

import com.brirotix.orbic.R;

public class IntenseLut extends BoundedBuffer {

    public IntenseLut() {
        super(R.drawable.lut_intense_5_5_128);
    }
}
