/*
 * Passes the lut_cool drawable resource to BoundedBuffer2 and adds nothing else.
 */
package unnamed;

import com.brirotix.orbic.R;

public class LutCoolFilter extends BoundedBuffer2 {
    public LutCoolFilter() {
        super(R.drawable.lut_cool);
    }
}
