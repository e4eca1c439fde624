package unnamed;

/**
 * An image that the metadata readers can't read: an unknown format or a failed detection.
 */
public class ImageProcessingException extends AppException {
    public ImageProcessingException(String message) {
        super(message);
    }
}
