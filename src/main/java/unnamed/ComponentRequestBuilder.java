package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent that opens one screen: its extras and flags are set in a chain, then get or
 * build hands the Intent out and start opens the screen from the builder's context.
 */
public abstract class ComponentRequestBuilder<I extends ComponentRequestBuilder<I>> {
    public final Context context;
    public final Intent intent;

    public ComponentRequestBuilder(Context context, Class<?> pageClass) {
        this.context = context;
        this.intent = new Intent(context, pageClass);
    }

    @SuppressWarnings("unchecked")
    public final I self() {
        return (I) this;
    }

    public I extra(String name, String value) {
        intent.putExtra(name, value);
        return self();
    }

    public I flags(int flags) {
        intent.setFlags(flags);
        return self();
    }

    public Intent get() {
        return intent;
    }

    public void start() {
        context.startActivity(intent);
    }
}
