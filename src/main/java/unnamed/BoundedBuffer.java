/*
 * A ResourceBitmapTile whose first two constructor arguments are fixed at 125 and 5.
 */
package unnamed;

public class BoundedBuffer extends ResourceBitmapTile {

    public BoundedBuffer(int maxCapacity) {
        super(125, 5, maxCapacity);
    }
}
