/*
 * ResourceBitmapTile with the first two arguments fixed at 512 and 8; callers choose only bufSize.
 */
package unnamed;

public class BoundedBuffer2 extends ResourceBitmapTile {

    public BoundedBuffer2(int bufSize) {
        super(512, 8, bufSize);
    }



}
