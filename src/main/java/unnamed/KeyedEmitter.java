package unnamed;

// T extends Orderable
public abstract class KeyedEmitter<K, T extends Orderable> extends RefCountedValue<T> {

    public KeyedEmitter() {
    }

    public KeyedEmitter(final T value) {
        super(value);
    }

    public abstract K key();

    public void writeTo(final Frame2 f, final int frameIndex) {
        // no references left but a value is still held -> release it
        if (refCount == 0 && value != null) {
            f.remove(value);
            value = null;
        } else if (refCount != 0) {
            // recreate the value if it is missing, dirty or out of order
            if (value == null || dirty || value.getOrder() != frameIndex) {
                value = transform(value);
                value.setOrder(frameIndex);
                f.add(value);
            }
        }
        dirty = false;
        if (children != null) {
            for (final var child : children) {
                child.drawItems(f);
            }
        }
    }
}
