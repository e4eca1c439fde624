/*
 * Declares four process methods, each returning its own payload type, plus a no-argument flush.
 */
package unnamed

public interface PayloadProcessor : AmplitudeHost {
    public fun processEvent(payload: Event): Event

    public fun processFrame(payload: FramePayload): FramePayload

    public fun processMetadata(payload: MetadataPayload): MetadataPayload

    public fun processBuffer(payload: BufferPayload): BufferPayload

    public fun flush()
}
