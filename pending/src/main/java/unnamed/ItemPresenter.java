package unnamed;

/**
 * Adds nothing to WrapperBase. It only sets the model type to ItemModel.
 */
public class ItemPresenter extends WrapperBase<ItemModel> {

    public ItemPresenter(ItemModel model) {
        super(model);
    }
}
