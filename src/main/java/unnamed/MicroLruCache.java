package unnamed;

/**
 * The micro cache's decoded bitmaps, at most maxSize of them. Each entry holds one reference of its
 * bitmap, which is released when the entry is evicted or replaced.
 */
public class MicroLruCache extends SizedCache<TextSource, RefCountedBitmap> {
    public MicroLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, TextSource key, RefCountedBitmap oldValue, RefCountedBitmap newValue) {
        oldValue.release();
    }
}
