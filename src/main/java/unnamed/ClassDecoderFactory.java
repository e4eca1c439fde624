package unnamed;

/**
 * Makes each decoder as a new instance of one class, through its no-argument constructor.
 */
public class ClassDecoderFactory<T> implements DecoderFactory<T> {
    public final Class<? extends T> decoderClass;

    public ClassDecoderFactory(Class<? extends T> decoderClass) {
        this.decoderClass = decoderClass;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return decoderClass.newInstance();
    }
}
