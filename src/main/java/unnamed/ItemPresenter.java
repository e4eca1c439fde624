package unnamed;

/**
 * Adds nothing to WrapperBase. It only sets the model type to InteropDirectory, as WrappedValue.
 */
public class ItemPresenter extends WrapperBase<InteropDirectory> {

    public ItemPresenter(InteropDirectory model) {
        super(model);
    }
}
