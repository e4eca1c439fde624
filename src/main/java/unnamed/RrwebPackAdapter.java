/*
 * Exposes EventCompressor.pack as a one-argument Kotlin function: invoke casts its argument to
 * MessageEnvelope, fails on null through Kotlin's parameter check, and returns the wrapped
 * compressor's packed result.
 */
package unnamed;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RrwebPackAdapter
        extends FunctionReferenceImpl
        implements Function1 {
    public RrwebPackAdapter(EventCompressor eventCompressor) {
        super(1, eventCompressor, EventCompressor.class, "pack", "pack(Lcom/amplitude/sessionreplay/transform/rrweb/RREvent;)Ljava/lang/String;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        MessageEnvelope p0 = (MessageEnvelope) o;
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((EventCompressor) this.receiver).pack(p0);
    }
}
