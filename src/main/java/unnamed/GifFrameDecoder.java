package unnamed;

/**
 * A decoded GIF as the animation thread walks it frame by frame: the served gifdecoder's
 * GifDecoder (frame count, current frame, its delay, advance, reset, clear).
 */
public interface GifFrameDecoder extends com.bumptech.glide.gifdecoder.GifDecoder {
}
