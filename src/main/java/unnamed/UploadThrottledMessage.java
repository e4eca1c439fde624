/*
 * Zero-argument Kotlin function, shared through instance, that always returns the text "Upload
 * throttled" when invoked.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class UploadThrottledMessage extends Lambda implements Function0 {

    public static final UploadThrottledMessage instance = new UploadThrottledMessage();

    public UploadThrottledMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "Upload throttled";
    }
}
