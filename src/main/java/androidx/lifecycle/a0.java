package androidx.lifecycle;

/**
 * The app's short name for a view-model provider of one owner: a(cls) gives the owner's view
 * model of that class, creating it on first request.
 */
public class a0 {
    public final ViewModelProvider provider;

    public a0(ViewModelStoreOwner owner) {
        this.provider = new ViewModelProvider(owner);
    }

    public <T extends ViewModel> T a(Class<T> modelClass) {
        return provider.get(modelClass);
    }
}
