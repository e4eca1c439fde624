/*
 * Passes the calm lookup-table drawable resource to the BoundedBuffer2 constructor.
 */
package unnamed;

import com.brirotix.orbic.R;

public class CalmLutItem extends BoundedBuffer2 {
    public CalmLutItem() {
        super(R.drawable.lut_calm);
    }
}
