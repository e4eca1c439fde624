package unnamed

/**
 * A captured screen frame on its way through the session replay pipeline.
 */
class FramePayload

/**
 * Session metadata (device, screen, app) on its way through the session replay pipeline.
 */
class MetadataPayload

/**
 * A batch of buffered replay data ready to be sent.
 */
class BufferPayload
