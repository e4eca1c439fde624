/*
 * Holds one Throwable as an error value. of is a static shortcut for the constructor, and toString
 * embeds the throwable's own text.
 */
package unnamed;

public class UploadPhotoError
{
    public final Throwable throwable;

    public UploadPhotoError(final Throwable throwable) {
        this.throwable = throwable;
    }

    public static UploadPhotoError of(final Throwable throwable) {
        return new UploadPhotoError(throwable);
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "UploadPhotoError{" +
                "throwable=" + throwable +
                '}';
    }
}
