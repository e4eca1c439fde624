package unnamed;

// Only forwards values that differ from the current one
public class DistinctNotifier<T> extends com.smaato.sdk.core.util.notifier.a<T> {
    public DistinctNotifier(T value) {
        super(value);
    }

    @Override
    public void newValue(T newValue) {
        // Compares with equals, not identity. A null newValue throws because equals is called on
        // it.
        if (!newValue.equals(getValue())) {
            super.newValue(newValue);
        }
    }
}
