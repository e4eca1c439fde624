/*
 * Zero-argument Kotlin function that always returns a fixed error message about base64 for bitmap
 * rendering; INSTANCE is a shared stateless singleton.
 */
package unnamed;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BitmapBase64ErrorFunction extends Lambda implements Function0 {
    public static final BitmapBase64ErrorFunction INSTANCE = new BitmapBase64ErrorFunction();

    public BitmapBase64ErrorFunction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "Error getting base64 for bitmap rendering";
    }
}
