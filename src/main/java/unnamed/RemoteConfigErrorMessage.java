/*
 * Zero-argument Kotlin function that builds a remote-config error message from the response's code
 * and body when invoked, such as "Error fetching remote config: 404 Not found".
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class RemoteConfigErrorMessage extends Lambda implements Function0 {
    public final SimpleUrlResponse result;

    public RemoteConfigErrorMessage(SimpleUrlResponse result) {
        super(0);
        this.result = result;
    }

    @Override
    public final Object invoke() {
        return "Error fetching remote config: " + this.result.code + " " + this.result.body;
    }
}
