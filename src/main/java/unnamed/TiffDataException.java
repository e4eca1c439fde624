package unnamed;

/**
 * TIFF data that can't be walked: a bad byte-order mark or magic number.
 */
public class TiffDataException extends MessageException {
    public TiffDataException(String message) {
        super(message);
    }
}
