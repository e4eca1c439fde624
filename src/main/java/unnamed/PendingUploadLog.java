/*
 * Kotlin function with no arguments that returns a message about an upload waiting on a pending
 * one. The text, which includes the request's uri, is built only when invoke is called.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class PendingUploadLog extends Lambda implements Function0 {

    public final UploadPipeline uploadRequest;

    public PendingUploadLog(final UploadPipeline uploadRequest) {
        super(0);
        this.uploadRequest = uploadRequest;
    }

    @Override
    public final Object invoke() {
        return "Upload already in progress. Waiting for pending upload to complete. uri=" +
                this.uploadRequest.uri;
    }
}
